package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import java.io.Serializable;

/**
 * OBD block of a feed point; nothing in it is read.
 */
public class OBDData implements Serializable {
}
