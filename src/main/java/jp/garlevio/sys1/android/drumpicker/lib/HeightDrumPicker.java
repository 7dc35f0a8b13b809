/*
 * Number picker with two drums for a height: whole numbers from 249 down to 0, and tenths from .9
 * down to .0. A position maps to 249 - pos on the first drum and 9 - pos on the second. The
 * constructor runs init, which fills the two shared static label arrays, adds both rows, selects 0
 * and .0, and registers a position listener. That listener parses the selected label into
 * mPointOver or mPointUnder and passes both parts on together. The setters convert values back
 * into drum positions.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

/**
 * 身長ピッカーViewクラス
 * ドラムロール方式の数値ピッカーです．
 * 1つのDrumPickerの中に，1個以上のドラム上の数値ピッカーが入ります．
 * 
 * 
 * 
 */
public class HeightDrumPicker extends DrumPicker {

	@SuppressWarnings("unused")
	private static final String TAG = HeightDrumPicker.class.getSimpleName();

	//-------- Variables --------//
	private static String[] PointOver;
	private static String[] PointUnder;

	/**
	 * 身長変更リスナ
	 * 
	 */
	public interface OnHeighChangedListener {
		/**
		 * ドラムが回転して，身長に変化があったときに呼ばれます．
		 * 
		 * @param Over
		 *            身長の整数部
		 * @param Under
		 *            身長の小数部
		 */
		public void onHeighChanged(int Over, double Under);
	}        // --- End OnHeighChangedListener

	/**
	 * [非表示]引数2つのコンストラクタ
	 * 
	 * @param context
	 * @param attr
	 */
	public HeightDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}        // --- End 引数2つのコンストラクタ

	/**
	 * 引数1つのコンストラクタ
	 * 
	 * @param context
	 */
	public HeightDrumPicker(Context context) {
		this(context, null);
	}        // --- End 引数1つのコンストラクタ

	//-------- Variables --------//
	OnHeighChangedListener mListener = null;

	private int mPointOver = 0;
	private double mPointUnder = 0;

	/**
	 * 各ドラムの項目を初期化します． <初期化されるのは以下の通り>
	 * - 0 身長0～249
	 * - 1 身長.0～.9
 	 */
	public void init() {
		// 身長生成
		//----------
		PointOver = new String[250];
		PointUnder = new String[10];

		int count;
		for (count = 0; count < 250; ++count) {
			// Descending order: index 0 holds "249" and index 249 holds "0".
			PointOver[count] = String.valueOf(249 - count);
		}
		for (count = 0; count < 10; ++count) {
			// The format ".%1d" gives labels ".9" at index 0 down to ".0" at index 9, which
			// Double.parseDouble later reads as 0.9 to 0.0.
			PointUnder[count] = String.format(".%1d", 9 - count);
		}
		// Both rows get the same second addRow argument: 60 when StepCounterActivity.SmollScreen
		// is 1, and 120 otherwise.
		if(StepCounterActivity.SmollScreen==1) {
			addRow(PointOver, 60);
			addRow(PointUnder, 60);
		} else {
			addRow(PointOver, 120);
			addRow(PointUnder, 120);
		}
		// Both drums start at their last position, 0 and .0. This matches the initial field
		// values, because the listener is registered only afterwards.
		setPosition(0, 249);
		setPosition(1, 9);

		//---------------------------
		// --- ドラムロールをスクロールさせたときの挙動を設定 ---
		// --- (Viewが回転して画面に表示されたときに呼ばれる) ---
		//---------------------------
		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
					case 0:
						mPointOver = Integer.parseInt(PointOver[pos]);
						break;
					// The second drum's label, such as ".3", parses to 0.3, so mPointUnder always
					// lies between 0.0 and 0.9.
					case 1:
						mPointUnder = Double.parseDouble(PointUnder[pos]);
						break;
				}
				// Either drum moving reports both parts, so the listener always receives the
				// current whole number together with the current tenths.
				if (mListener != null) {
					mListener.onHeighChanged(mPointOver, mPointUnder);
				}

			}
		});
	}

	/**
	 * 整数部の身長を取得します．
	 * 
	 * @return 整数部身長
	 */
	public int getPointOver() {
		return mPointOver;
	}    // getPointOver

	/**
	 * 整数部の身長を設定します．
	 * 
	 * @param over
	 *            設定する整数部（0～249）
	 */
	public void setPointOver(int over) {
		// Values outside 0 to 249 are ignored. For example, 170 selects position 79.
		if (over < 0 || over >= 250) return;
		setPosition(0, 249 - over);
	}    // setPointOver

	/**
	 * 少数部の身長を取得します．
	 * 
	 * @return 少数部身長
	 */
	public double getPointUnder() {
		return mPointUnder;
	}    // getPointUnder

	/**
	 * 少数部の身長を設定します．
	 * 
	 * @param under
	 *            設定する少数部（0.0～0.9）
	 */
	public void setPointUnder(float under) {
		// Values below 0 or of 1 and above are ignored; 0.93 still selects ".9".
		if (under < 0 || under >= 1F) return;
		// For example, 0.5 gives 10 * 0.5 = 5, which selects position 4, labelled ".5".
		setPosition(1, 9 - (int) (10 * under));
	}    // setPointUnder

	public void setOnHeighChangedListener(OnHeighChangedListener listener) {
		mListener = listener;
	}    // setOnHeighChangedListener

	/**
	 * Viewにリサイズ指令が来た時の処理です．
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//高さは画面密度に合わせて150dp相当にする．
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		// The height follows screen density, 150 times the display scale, while the incoming mode
		// is kept.
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, h);	//widthはセットしたサイズでよい．
	}
}
