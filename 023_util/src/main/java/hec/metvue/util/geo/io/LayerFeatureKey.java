/*
 * Identifies a feature by its layer id and feature id, so that it can serve as a hash key; the
 * source reader is stored but plays no part in equality or hashing.
 */
package hec.metvue.util.geo.io;

public class LayerFeatureKey
{
    final ShapefileDataReader source;

    final private int layerId;

    final private int featureId;

    public LayerFeatureKey(ShapefileDataReader source, int layerId, int featureId)
    {
        this.source = source;
        this.layerId = layerId;
        this.featureId = featureId;
    }

    public int getLayerId()
    {
        return layerId;
    }

    public int getFeatureId()
    {
        return featureId;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any failure counts as unequal: a non-key argument fails the cast, and null passes the
        // cast but throws on the field read.
        try
        {
            final LayerFeatureKey other = (LayerFeatureKey) obj;
            if (this.layerId != other.layerId)
            {
                return false;
            }

            if (this.featureId != other.featureId)
            {
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            return false;
        }

    }

    @Override
    public int hashCode()
    {
        // For example, layer 1 and feature 2 give 83*5+1 = 416, then 83*416+2 = 34530.
        int hash = 5;
        hash = 83 * hash + this.layerId;
        hash = 83 * hash + this.featureId;
        return hash;
    }

}
