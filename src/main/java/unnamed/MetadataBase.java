/*
 * A serializable base for metadata types, built from prototype values, from another metadata
 * object or from a source's current metadata.
 */
package unnamed;

import java.io.Serializable;

/**
 * Base class for metadata classes.
 * 
 */
public abstract class MetadataBase extends MetadataHolder implements Serializable
{
    public MetadataBase(MetadataValues aPrototype) {
        super(aPrototype);
    }

    public MetadataBase(MetadataSource metadata) {
        // Only the source's current metadata is passed on; the source object itself is not kept.
        super(metadata.getMetadata());
    }
    
    public MetadataBase(MetadataBase prototype)
    {
        super(prototype);
    }
}
