#!/usr/bin/env python3
"""Recomputes the build's exclude list in pom.xml: the first-commit .java files that do not compile.

Compiles every part's src/main/java and stubs/src/main/java with javac against the pom's classpath,
drops the first-commit files that have errors, and repeats until the rest compiles. Files listed in
PERMANENT (second copies of a class) always stay out. A file added since the first commit is never
excluded: if one fails, its errors are printed and pom.xml is left alone.
With --check, pom.xml is left alone, failing added files are only reported, and --log FILE keeps every
round's javac errors (the first round's are those of the whole tree).
With --hold, failing added files are held out of the build too (for a commit between steps).
With --readme, only checks that README's "Left out" section (its `....java` names, where {a,b} and {1..3}
expand as in the shell) names the same files as pom.xml's exclude list.
Run from the project's root: python3 .ci/excludes.py [--check] [--hold] [--log FILE] [--readme]
"""
import os, re, subprocess, sys, tempfile

PERMANENT = [
    # second copies: the nested classes in StudySystemGlyph.java are the ones built
    '004_hec/src/main/java/hec/watershed/client/StudySystemGlyph$Circle.java',
    '004_hec/src/main/java/hec/watershed/client/StudySystemGlyph$Diamond.java',
    '004_hec/src/main/java/hec/watershed/client/StudySystemGlyph$HalfDiamondLeft.java',
    '004_hec/src/main/java/hec/watershed/client/StudySystemGlyph$HalfDiamondRight.java',
    # second copy: the nested MouseListener in SelectionAndFilterPanel.java is the one built
    '005_dssgui/src/main/java/hec/dssgui/SelectionAndFilterPanel$MouseListener.java',
    # empty files (a package line only): the nested classes of the outer files are built
    '024_rma/src/main/java/rma/stats/bootstrap/BootstrapAnalysis$SyncSample.java',
    '024_rma/src/main/java/rma/stats/bootstrap/Confidence$SyncSample.java',
    '024_rma/src/main/java/rma/swing/RmaJTextField$4.java',
    '024_rma/src/main/java/rma/swing/RmaJTextField$RedoAction.java',
    '024_rma/src/main/java/rma/swing/RmaJTextField$UndoAction.java',
]
BEGIN, END = '<!-- excludes:begin -->', '<!-- excludes:end -->'


def sh(cmd):
    return subprocess.run(cmd, shell=True, capture_output=True, text=True)


def expand(name):
    m = re.search(r'\{([^{}]*)\}', name)
    if not m:
        return [name]
    r = re.fullmatch(r'(\d+)\.\.(\d+)', m.group(1))
    alts = [str(i) for i in range(int(r.group(1)), int(r.group(2)) + 1)] if r else m.group(1).split(',')
    return [x for a in alts for x in expand(name[:m.start()] + a + name[m.end():])]


def readme():
    section = re.search(r'^## Left out\n(.*?)(?=^## |\Z)', open('README.md').read(), re.S | re.M).group(1)
    names = [n for token in re.findall(r'`([^`\s]+\.java)`', section) for n in expand(token)]
    excluded = re.findall(r'<exclude>(.*?)</exclude>', open('pom.xml').read())
    named, bad = set(), []
    for n in names:
        hits = [e for e in excluded if e == n or e.endswith('/' + n)]
        if len(hits) != 1:
            bad.append(f'README names {n}: ' + ('no excluded file' if not hits else 'several: ' + ' '.join(hits)))
        named |= set(hits)
    bad += [f'pom.xml excludes {e}: README does not name it' for e in excluded if e not in named]
    if bad:
        print(*bad, sep="\n")
    print(f"README's Left out list and pom.xml's {len(excluded)} excludes " + ('differ' if bad else 'match'))
    return 1 if bad else 0


def main():
    if '--readme' in sys.argv:
        return readme()
    check = '--check' in sys.argv
    root_commit = sh('git rev-list --max-parents=0 HEAD').stdout.split()[-1]
    first = set(sh(f'git ls-tree -r --name-only {root_commit}').stdout.split('\n'))
    files = sorted(f[2:] for f in sh("find . -path ./target -prune -o -name '*.java' -path '*/src/main/java/*' "
                                    "-not -path './src/*' -print").stdout.split())
    tmp = tempfile.mkdtemp()
    cp_file = os.path.join(tmp, 'cp.txt')
    r = sh(f'mvn -q dependency:build-classpath -Dmdep.outputFile={cp_file}')
    if r.returncode:
        print(r.stdout, r.stderr); return 2
    cp = open(cp_file).read().strip()
    log = sys.argv[sys.argv.index('--log') + 1] if '--log' in sys.argv else None
    if log:
        open(log, 'w').close()
    excluded = set(PERMANENT)
    bad_added = set()
    while True:
        inc = [f for f in files if f not in excluded]
        with open(os.path.join(tmp, 'args'), 'w') as a:
            a.write('\n'.join('"%s"' % f for f in inc))
        r = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                            '--release', '17', '-implicit:none', '-cp', cp, '-d',
                            os.path.join(tmp, 'out'), '@' + os.path.join(tmp, 'args')],
                           capture_output=True, text=True)
        errs = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M))
        if log:
            with open(log, 'a') as f:
                f.write(r.stderr)
        new_bad = sorted(e for e in errs if e not in first)
        if new_bad and not check and '--hold' not in sys.argv:
            print(r.stderr[-20000:]); print('files added since the first commit fail:', *new_bad, sep='\n  ')
            return 1
        bad_added |= set(new_bad)
        if r.returncode == 0:
            break
        if not errs:
            print(r.stderr[-5000:]); return 1
        excluded |= errs
    firsts = [f for f in files if f in first]
    print(f'first-commit files compiled: {len([f for f in firsts if f not in excluded])} of {len(firsts)}')
    if check:
        print('added files that fail:', *sorted(bad_added), sep='\n  ')
        return 1 if bad_added else 0
    lines = [BEGIN]
    groups = {}
    for f in sorted(excluded - set(PERMANENT) - bad_added):
        groups.setdefault(f.split('/')[0], []).append(f)
    lines.append('              <!-- second copies of a class: out for good -->')
    lines += ['              <exclude>%s</exclude>' % f.split('/src/main/java/')[1] for f in PERMANENT]
    if bad_added:
        lines.append('              <!-- added files held out while the files they need wait, see excludes.py -->')
        lines += ['              <exclude>%s</exclude>' % f.split('/src/main/java/')[1] for f in sorted(bad_added)]
    for part in sorted(groups):
        lines.append('              <!-- %s: does not compile yet -->' % part)
        lines += ['              <exclude>%s</exclude>' % f.split('/src/main/java/')[1] for f in groups[part]]
    lines.append('              ' + END)
    pom = open('pom.xml').read()
    pom = re.sub(re.escape(BEGIN) + '.*?' + re.escape(END), '\n'.join(lines), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    return 0


if __name__ == '__main__':
    sys.exit(main())
