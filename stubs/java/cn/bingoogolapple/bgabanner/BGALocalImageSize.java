/* Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner): a small working replacement written from this app's calls. */
package cn.bingoogolapple.bgabanner;

/** Sizes for decoding local banner images: scaled down towards maxWidth x maxHeight, not below minWidth x minHeight. */
public class BGALocalImageSize {

    final int maxWidth;
    final int maxHeight;
    final float minWidth;
    final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
