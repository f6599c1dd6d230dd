package jeez.pms.mobilesys.jztuya;

/**
 * The picture editors' swatch-strip scroll listener; the same as the picture selector's.
 */
public interface OnScrollListener1 extends com.mitevia.common.selector.tuya.OnScrollListener1 {
}
