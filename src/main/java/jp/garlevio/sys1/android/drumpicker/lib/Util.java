/*
 * Supplies the display density from the context's resources, the pixels-per-dp factor that the
 * drum pickers multiply their dp sizes by.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;

/**
 * ドラムピッカー用のユーティリティ
 */
public class Util {

	/**
	 * 画面密度（dpからpxへの倍率，DisplayMetrics.density）を取得します．
	 * 
	 * @param context
	 * @return 1dpあたりのpx数（mdpiで1.0）
	 */
	public static float getDisplayScale(Context context) {
		// At density 2.0, a 60 dp drum becomes 120 px wide.
		return context.getResources().getDisplayMetrics().density;
	}
}
