package unnamed;

import java.util.Vector;

public interface AdListener {
	/** Takes a new ad: element 0 its image, element 1 its link. */
	void setAdsData(Vector data);

	/** Falls back to the built-in banner. */
	void resetAdsData();
}
