package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The workstation tree kept in a project file: sessions, map panels and their inherited settings
 * come back when the file is read again.
 */
class WorkspaceModelTest {

    @TempDir
    Path dir;

    private static WorkstationManager open(File file) {
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH));
        assertTrue(wm.loadSettings().isEmpty());
        return wm;
    }

    @Test
    void sessionsPanelsAndInheritedSettingsSurviveTheProjectFile() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "Session 1", new ArrayList<>());
        wm.addWorkSession(session);
        IMapPanelSettings panel = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        session.addMapPanel(panel);
        wm.setPaletteName("Rain");
        session.setScaleName("Linear 10");
        panel.setX(40);
        wm.saveSettings();
        wm.getNode().flush();

        WorkstationManager reread = open(file);
        assertEquals(1, reread.getWorkSessions().size());
        IWorkSession s = reread.getWorkSessions().get(0);
        IMapPanelSettings p = s.getMapPanels().get(0);
        assertEquals("Map 1", p.getName());
        assertEquals(40, p.getX());
        assertEquals("Linear 10", p.getScaleName());
        assertTrue(p.isScaleNameInherited());
        assertEquals("Rain", p.getPaletteName());
    }
}
