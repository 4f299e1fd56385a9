package talbevan.com.Object;

/**
 * One row of the camera lists: its id and name, whether it is shown in the gallery and whether
 * background mode records it.
 */
public class Item_Camera {
	public int mId;
	public String mName;
	public boolean mInGallery;
	public boolean mRunBackground;

	public Item_Camera(int id, String name, boolean inGallery, boolean runBackground) {
		mId = id;
		mName = name;
		mInGallery = inGallery;
		mRunBackground = runBackground;
	}

	@Override
	public String toString() {
		// An ArrayAdapter row with no custom view shows the camera by this name.
		return mName;
	}
}
