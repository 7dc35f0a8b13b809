/*
 * Number picker with one drum for a goal-achievement percentage from 100 down to 0, where position
 * pos means 100 - pos. The constructor runs init, which fills the shared static label array, adds
 * the row with a size chosen by StepCounterActivity.SmollScreen, selects 0 percent, and registers
 * a position listener. That listener parses the selected label into mPointOver and passes it on to
 * the OnPersentChangedListener. setPointOver turns a percentage back into a drum position, and
 * onMeasure fixes the height at 150 times the display scale.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

/**
 * 目標達成率ピッカーViewクラス
 * ドラムロール方式の数値ピッカーです．
 * 1つのDrumPickerの中に，1個以上のドラム上の数値ピッカーが入ります．
 * 
 * 
 * 
 */
public class PersentDrumPicker extends DrumPicker {

	@SuppressWarnings("unused")
	private static final String TAG = PersentDrumPicker.class.getSimpleName();

	//-------- Variables --------//
	private static String[] PointOver;

	/**
	 * 目標達成率変更リスナ
	 * 
	 */
	public interface OnPersentChangedListener {
		/**
		 * ドラムが回転して，目標達成率に変化があったときに呼ばれます．
		 * 
		 * @param Over
		 *            目標達成率
		 * 
		 */
		public void onPersentChanged(int Over);
	}        // --- End OnPersentChangedListener

	/**
	 * [非表示]引数2つのコンストラクタ
	 * 
	 * @param context
	 * @param attr
	 */
	public PersentDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}        // --- End 引数2つのコンストラクタ

	/**
	 * 引数1つのコンストラクタ
	 * 
	 * @param context
	 */
	public PersentDrumPicker(Context context) {
		this(context, null);
	}        // --- End 引数1つのコンストラクタ

	//-------- Variables --------//
	OnPersentChangedListener mListener = null;

	private int mPointOver = 0;
    
	/**
	 * 各ドラムの項目を初期化します． <初期化されるのは以下の通り>
	 * - 0 目標達成率0～100
 	 */
	public void init() {
		// 目標達成率生成
		//----------
		PointOver = new String[101];
		for (int count = 0; count < 101; ++count) {
			// There are 101 labels so that both 0 and 100 are included: index 0 holds "100" and
			// index 100 holds "0".
			PointOver[count] = String.valueOf(100 - count);
		}
		if(StepCounterActivity.SmollScreen==1) {
			addRow(PointOver, 70);
		} else {
			addRow(PointOver, 130);
		}
		// Position 100 is 0 percent. The listener is attached only afterwards, so mPointOver keeps
		// its initial 0, which matches this position.
		setPosition(0, 100);

		//---------------------------
		// --- ドラムロールをスクロールさせたときの挙動を設定 ---
		// --- (Viewが回転して画面に表示されたときに呼ばれる) ---
		//---------------------------
		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
					case 0:
                        // The parsed label equals 100 - pos; for example position 25 gives 75.
                        mPointOver = Integer.parseInt(PointOver[pos]);
						break;
				}
				// The listener is called after every position change and receives the latest
				// parsed percentage.
				if (mListener != null) {
					mListener.onPersentChanged(mPointOver);
				}

			}
		});
	}

	/**
	 * 現在の目標達成率を取得します．
	 */
	public int getPointOver() {
		return mPointOver;
	}    // getPointOver

	/**
	 * 目標達成率を設定します
	 */
	public void setPointOver(int over) {
		// Percentages outside 0 to 100 are ignored. For example, 75 selects position 25.
		// mPointOver is updated only through the position listener.
		if (over < 0 || over >= 101) return;
		setPosition(0, 100 - over);
	}    // setPointOver

	public void setOnPersentChangedListener(OnPersentChangedListener listener) {
		mListener = listener;
	}    // setOnPersentChangedListener

	/**
	 * Viewにリサイズ指令が来た時の処理です．
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//高さは画面密度に合わせて150dp相当にする．
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		// The size is replaced by 150 times the display scale; a scale of 1.5 gives 225. The
		// parent's measure mode is kept, and the width spec passes through unchanged.
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, h);	//widthはセットしたサイズでよい．
	}
}
