/*
 * Number picker with one drum that lists ages from 119 down to 0, where drum position pos means
 * age 119 - pos. The constructor runs init, which fills the shared static label array, adds the
 * row and selects age 0. It then registers a position listener that parses the selected label into
 * mPointOver and passes it on to the OnAgeChangedListener. setPointOver turns an age back into a
 * drum position, and the height reported by onMeasure is fixed at 150 times the display scale.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

/**
 * 年齢ピッカーViewクラス
 * ドラムロール方式の数値ピッカーです．
 * 1つのDrumPickerの中に，1個以上のドラム上の数値ピッカーが入ります．
 * 
 */
public class AgeDrumPicker extends DrumPicker {

	@SuppressWarnings("unused")
	private static final String TAG = AgeDrumPicker.class.getSimpleName();

	//-------- Variables --------//
	private static String[] PointOver;

	public interface OnAgeChangedListener {
		/**
		 * ドラムが回転して，年齢に変化があったときに呼ばれます．
		 * 
		 * @param Over
		 *            年齢の整数部
		 */
		public void onAgeChanged(int Over);

	}        // --- End OnAgeChangedListener

	/**
	 * [非表示]引数2つのコンストラクタ
	 * 
	 * @param context
	 * @param attr
	 */
	public AgeDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}        // --- End 引数2つのコンストラクタ

	/**
	 * 引数1つのコンストラクタ
	 * 
	 * @param context
	 */
	public AgeDrumPicker(Context context) {
		this(context, null);
	}        // --- End 引数1つのコンストラクタ

	OnAgeChangedListener mListener = null;

	private int mPointOver = 0;

	/**
	 * 各ドラムの項目を初期化します． <初期化されるのは以下の通り>
	 * - 0 年齢0～119
	 */
	public void init() {
		// 年齢生成
		//----------
		PointOver = new String[120];
		for (int count = 0; count < 120; ++count) {
			// The labels run in descending order, so index 0 holds "119" and index 119 holds "0".
			PointOver[count] = String.valueOf(119 - count);
		}
		// The second addRow argument is 70 when StepCounterActivity.SmollScreen is 1 and 130
		// otherwise.
		if(StepCounterActivity.SmollScreen==1) {
			addRow(PointOver, 70);
		} else {
			addRow(PointOver, 130);
		}
		// Position 119 is age 0. The listener is registered only after this call, so mPointOver
		// keeps its initial 0, which matches this position.
		setPosition(0, 119);

		//---------------------------
		// --- ドラムロールをスクロールさせたときの挙動を設定 ---
		// --- (Viewが回転して画面に表示されたときに呼ばれる) ---
		//---------------------------
		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
					case 0:
						// Parsing the label gives the same result as 119 - pos; for example
						// position 89 gives 30.
						mPointOver = Integer.parseInt(PointOver[pos]);
						break;
				}
				if (mListener != null) {
					mListener.onAgeChanged(mPointOver);
				}

			}
		});
	}

	public int getPointOver() {
		return mPointOver;
	}    // getPointOver

	public void setPointOver(int over) {
		// Ages outside 0 to 119 are ignored without notice. For example, 30 selects position 89.
		// mPointOver changes only through the position listener.
		if (over < 0 || over >= 120) return;
		setPosition(0, 119 - over);
	}    // setPointOver

	public void setOnAgeChangedListener(OnAgeChangedListener listener) {
		mListener = listener;
	}    // setOnAgeChangedListener

	/**
	 * Viewにリサイズ指令が来た時の処理です．
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//高さは画面密度に合わせて150dp相当にする．
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		// The parent's measure mode is kept, but the size is replaced; a display scale of 2.0
		// gives 300.
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, h);	//widthはセットしたサイズでよい．
	}
}
