/*
 * Merges parameter definitions from each ParameterLoader registered under hec/data/Parameter into
 * one list addressed by index, plus a map from base parameters to their sub-parameters. Loaders
 * that validate are grouped by overwrite priority and applied from lowest to highest priority. A
 * later definition whose base name is already present is passed to updateDefinition on the
 * existing entry rather than added again. Explicit base indexes are reserved first, and
 * definitions without one get the lowest free numbers.
 */
package hec.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import rma.util.lookup.Lookups;

public class ParameterLoading {

  public static void loadParameters(List<ParameterDefinition> parameterList,
                                    Map<ParameterDefinition, List<SubParameterDefinition>> builderParamMap) {
    Collection<? extends ParameterLoader> parameterLoaders =
      Lookups.forPath("hec/data/Parameter").lookupAll(ParameterLoader.class);

    // TreeMap iterates priorities in ascending order, so lower priorities are applied first;
    // loaders with equal priority keep lookup order within their group.
    Map<Integer, List<List<ParameterDefinition>>> parameterDefSetLayerMap =
    new TreeMap<Integer, List<List<ParameterDefinition>>>();

    for (ParameterLoader paramLoader : parameterLoaders) {

      if (paramLoader.validate()) {
        List<ParameterDefinition> parameterDefs = new ArrayList<ParameterDefinition>();
        paramLoader.addParameterDefinitions(parameterDefs);

        int overwritePriority = paramLoader.getOverwritePriority();

        List<List<ParameterDefinition>> parameterDefSets =
          parameterDefSetLayerMap.get(overwritePriority);
          
        if (parameterDefSets == null) {
          parameterDefSets = new ArrayList<List<ParameterDefinition>>();
          parameterDefSetLayerMap.put(overwritePriority, parameterDefSets);
        }

        parameterDefSets.add(parameterDefs);
      }
    }

    // First pass: every explicit base index from all loaders becomes a skip number before any
    // number is allocated, so allocated indexes avoid them all. Example: explicit indexes 0 and 2
    // give unindexed entries 1, then 3, then 4.
    SkipNumberAllocator indexAllocator = new SkipNumberAllocator(0);

    for (Entry<Integer, List<List<ParameterDefinition>>> paramDefSetEntry: parameterDefSetLayerMap.entrySet()) {

      final List<List<ParameterDefinition>> paramDefSetList = 
        paramDefSetEntry.getValue();

      for (List<ParameterDefinition> paramDefList : paramDefSetList) {
        for (ParameterDefinition paramDef : paramDefList) {
          Integer paramCd = paramDef.getBaseParameterIndex();
          if (paramCd != null) {
            indexAllocator.addSkipNumber(paramCd);
          }
        }
      }
    }

    // Keys are upper-cased base names, so names differing only in case merge; LinkedHashMap keeps
    // first-seen order.
    Map<String, ParameterDefinition> initialParameterMap = new LinkedHashMap<String, ParameterDefinition>();

    for (Entry<Integer, List<List<ParameterDefinition>>> paramDefSetEntry: parameterDefSetLayerMap.entrySet()) {

      final List<List<ParameterDefinition>> paramDefSetList = 
        paramDefSetEntry.getValue();
      for (List<ParameterDefinition> paramDefList : paramDefSetList) {
        applyParameterDefinitions(paramDefList, indexAllocator, 
                                  initialParameterMap, builderParamMap);
      }
    }

    // Ends as the largest index any entry will occupy; with no entries it stays -1 and nothing is
    // added to the list.
    Integer maxIndex = -1;
    for (ParameterDefinition paramDef : initialParameterMap.values()) {
      Integer paramCd = paramDef.getBaseParameterIndex();
      Integer unassignedIndex = paramDef.getUnassignedIndex();
      if (paramCd != null && paramCd > maxIndex) {
        maxIndex = paramCd;
      } else if (unassignedIndex != null && unassignedIndex > maxIndex) {
        maxIndex = unassignedIndex;
      }
    }

    // Pads the list with nulls so that set can place entries by index; slots that no entry claims
    // stay null. Example: entries at 0 and 3 give [d0, null, null, d3].
    for (int i = 0; i <= maxIndex; ++i) {
      parameterList.add(null);
    }

    for (ParameterDefinition paramDef : initialParameterMap.values()) {
      Integer paramCd = paramDef.getBaseParameterIndex();
      Integer unassignedIndex = paramDef.getUnassignedIndex();
      // An explicit index takes precedence over an allocated one; if two entries share an index,
      // the later one in map order holds the slot.
      if (paramCd != null) {
        parameterList.set(paramCd, paramDef);
      } else if (unassignedIndex != null) {
        parameterList.set(unassignedIndex, paramDef);
      }
    }
  }

  private static void applyParameterDefinitions(List<ParameterDefinition> paramDefList,
                                                SkipNumberAllocator indexAllocator,
                                                Map<String, ParameterDefinition> initialParameterMap,
                                                Map<ParameterDefinition, List<SubParameterDefinition>> builderParamMap) {

    for (ParameterDefinition paramDef : paramDefList) {

      String loaderName = paramDef.getLoaderName();
      Integer paramCd = paramDef.getBaseParameterIndex();
      String baseParam = paramDef.getBaseParameter();
      String subParam = paramDef.getSubParameter();
      String siUnits = paramDef.getSiUnits();
      String engUnits = paramDef.getEnglishUnits();

      // A sub-parameter definition first ensures its base entry exists. If needed, it creates one
      // with the definition's own index and units and no sub-parameter, and allocates an index
      // when it has none.
      if (paramDef.hasSubParameter()) {

        ParameterDefinition baseMapEntry =
          initialParameterMap.get(baseParam.toUpperCase());

        if (baseMapEntry == null) {

          baseMapEntry = new ParameterDefinition(loaderName, paramCd, baseParam,
                                                 null, siUnits, engUnits);
          initialParameterMap.put(baseParam.toUpperCase(), baseMapEntry);

          if (paramCd == null) {
            baseMapEntry.setUnassignedIndex(indexAllocator.next());
          }
        }

        List<SubParameterDefinition> subParams = builderParamMap.get(baseMapEntry);
        if (subParams == null) {

          subParams = new ArrayList();
          SubParameterDefinition subParamDef =
            new SubParameterDefinition(baseParam, subParam, siUnits, engUnits);
          subParams.add(subParamDef);
          builderParamMap.put(baseMapEntry, subParams);

        } else {

          // A sub-parameter matching an existing one by base and sub name, ignoring case, updates
          // it; otherwise it is appended.
          SubParameterDefinition subParamDef = null;

          for (SubParameterDefinition searchDef : subParams) {
            if (searchDef.getBaseParameter().equalsIgnoreCase(baseParam)
                && searchDef.getSubParameter().equalsIgnoreCase(subParam)) {

              subParamDef = searchDef;
              break;
            }
          }

          if (subParamDef != null) {
            subParamDef.updateDefinition(paramDef);
          } else {
            subParamDef =
              new SubParameterDefinition(baseParam, subParam, siUnits, engUnits);
            subParams.add(subParamDef);
          }
        }
      } else {

        ParameterDefinition baseMapEntry =
          initialParameterMap.get(baseParam.toUpperCase());

        // A plain base definition with a name already present updates the existing entry in place
        // instead of replacing it in the map.
        if (baseMapEntry != null) {
          baseMapEntry.updateDefinition(paramDef);
        } else {

          initialParameterMap.put(baseParam.toUpperCase(), paramDef);

          if (paramCd == null) {
            paramDef.setUnassignedIndex(indexAllocator.next());
          }
        }
      }
    }
  }
}
