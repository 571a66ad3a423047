package hec.metvue.util.geo.io;

import org.geotools.data.DataStore;
import org.geotools.data.Query;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.Name;

/**
 * Forward-only position over one layer's features in a DataStore. It keeps the current feature and
 * its index so that sequential reads do not reopen the layer.
 */
class FeatureCursor {
  final ShapefileDataReader owner;
  private final DataStore dataStore;
  private FeatureIterator<SimpleFeature> iterator;
  private SimpleFeature currentFeature;
  private int currentIndex;
  private int layerId;

  // *** Constructor ***
  FeatureCursor(ShapefileDataReader owner, DataStore dataStore, int layerId, int currentIndex) throws Exception {
    this.owner = owner;
    currentFeature = null;
    this.currentIndex = -1;
    this.layerId = -1;
    this.dataStore = dataStore;
    this.layerId = layerId;
    this.currentIndex = currentIndex;
    iterator = openIterator(this.layerId, this.currentIndex);
    // The first feature is read right away and becomes the feature at currentIndex.
    currentFeature = iterator.next(); // iterator starts out with no feature
  }

  // *** Utility ***

  private FeatureIterator<SimpleFeature> openIterator(int layerId, int currentIndex) throws Exception {
    try {
      // Only a start index of 0 is accepted and any other value throws, so every reopen reads the
      // layer from its first feature.
      if (currentIndex != 0) {
        throw new Exception("Query startindex must start at zero because of bug in getFeatures()");
      }
    } catch (Exception ex) {
      throw ex;
    }

    try {
      // Closing before replacing releases what the old iterator holds, and the current feature is
      // cleared with it.
      // Must close old iterator first
      close();
    } catch (Exception ex) {
      throw ex;
    }

    // layerId indexes the DataStore's list of type names. An id outside that list throws.
    Name typeName = dataStore.getNames().get(layerId);
    SimpleFeatureSource source = dataStore.getFeatureSource(typeName);

    // The query is built but not passed on; all features are read from the start
    Query query = new Query();
    query.setStartIndex(currentIndex);

    FeatureCollection<SimpleFeatureType, SimpleFeature> tempFC = source.getFeatures();
    return tempFC.features();
  }

  // *** Public ***
  public SimpleFeature getCurrentFeature() {
    return currentFeature;
  }

  public SimpleFeature getNextFeature() {
    if (iterator.hasNext()) {
      // The index and the feature advance together. At the end null is returned and both stay on
      // the last feature.
      currentIndex++;
      currentFeature = iterator.next();
      return currentFeature;
    }
    return null;
  }

  public SimpleFeature getFeature(LayerFeatureKey ref) {
    return getFeature(ref.getLayerId(), ref.getFeatureId());
  }

  public SimpleFeature getFeature(int layerId, int index) {
    try {
      // Switching layers always reopens the iterator. Because openIterator accepts only 0, a
      // nonzero index on another layer lands in the catch and yields null.
      if (layerId != this.layerId) {
        iterator = openIterator(layerId, index);
        this.layerId = layerId;
        currentIndex = index;
        currentFeature = iterator.next();
        return currentFeature;
      }

      //-- at this point layerId is fine
      //-- check if already at desired index
      if (index == currentIndex) {
        return currentFeature;
      }

      //-- Desired index lies ahead: step the iterator forward to it
      try {
        // Only forward moves of fewer than 10,000,000 steps are walked here. A backward target, or
        // running out of features, falls through to a reopen.
        if ((index - currentIndex) > 0 && ((index - currentIndex) < 10000000)) {
          while (iterator.hasNext()) {
            currentFeature = iterator.next();
            currentIndex++;
            if (index == currentIndex) {
              return currentFeature;
            }
          }
        }
      } catch (Exception e) {
        throw e;
      }

      //-- Otherwise reopen the iterator at the first feature and step forward to the requested
      //-- index; an index past the last feature yields null.
      iterator = openIterator(layerId, 0);
      this.layerId = layerId;
      currentIndex = 0;
      currentFeature = iterator.next();
      while (currentIndex < index && iterator.hasNext()) {
        currentFeature = iterator.next();
        currentIndex++;
      }
      if (currentIndex != index) {
        return null;
      }
    } catch (Exception ex) {
      return null;
    }
    return currentFeature;
  }

  /** Closes the feature iterator, releasing the readers it holds. */
  public void close() {
    if (iterator != null) {
      currentFeature = null;
      iterator.close();
      iterator = null;
    }
  }

  public int getCurrentIndex() {
    return this.currentIndex;
  }

  public int getLayerId() {
    return this.layerId;
  }
}
