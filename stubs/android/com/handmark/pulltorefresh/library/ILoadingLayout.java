package com.handmark.pulltorefresh.library;

/**
 * 代替 pull-to-refresh 库 2.1.1（com.handmark.pulltorefresh.library）：仓库里的 2.1.1 没有
 * setHeaderTextColor / setLastUpdatedColor，这里只写应用用到的部分。刷新头的文字设置。
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setLastUpdatedLabel(CharSequence label);

	/** color 可以是颜色值，也可以是颜色资源 id */
	void setHeaderTextColor(int color);

	void setLastUpdatedColor(int color);
}
