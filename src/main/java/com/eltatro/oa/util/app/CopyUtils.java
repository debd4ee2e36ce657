/*
 * Shows a top-styled dialog offering two buttons for a piece of text. The copy button dismisses
 * the dialog and copies the text through StringUtils.copy; the other button only dismisses it. The
 * overloads differ in their source: the TextView version reads the text when copy is tapped, while
 * the String version copies the value given at call time. Each call inflates all_textview_copy_pop
 * again and makes a new Dialog, so repeated calls stack separate dialogs.
 */
package com.eltatro.oa.util.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringUtils;

public class CopyUtils {

	public static void showPopup_top(final TextView view, boolean isCopy, Context mContext){
		final Dialog dialog = new Dialog(mContext,
				R.style.MyDialogStyleTop);
		View viewChatPop_top = null;

		Button check_by_all = null;

		Button check_by_copy =null;

		// The locals start null, so the inflate and both findViewById lookups run on every call.
		if (viewChatPop_top == null) {
			viewChatPop_top = LayoutInflater.from(mContext)
					.inflate(R.layout.all_textview_copy_pop, null);

		}
		if (check_by_all == null) {
			check_by_all = (Button) viewChatPop_top
					.findViewById(R.id.pop_string_all);

		}
		if (check_by_copy == null) {
			check_by_copy = (Button) viewChatPop_top
					.findViewById(R.id.pop_string_copy);
		}


		dialog.setContentView(viewChatPop_top);
		// Back or an outside touch closes the dialog without copying anything.
		dialog.setCancelable(true);

		check_by_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		check_by_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The text is read at click time, so edits made to the TextView while the dialog
				// is open are what gets copied.
				StringUtils.copy(view.getText().toString(), mContext);
			}
		});

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}


	public static void showPopup_top(final String  view, boolean isCopy, Context mContext){
		final Dialog dialog = new Dialog(mContext,
				R.style.MyDialogStyleTop);
		View viewChatPop_top = null;

		Button check_by_all = null;

		Button check_by_copy =null;

		if (viewChatPop_top == null) {
			viewChatPop_top = LayoutInflater.from(mContext)
					.inflate(R.layout.all_textview_copy_pop, null);

		}
		if (check_by_all == null) {
			check_by_all = (Button) viewChatPop_top
					.findViewById(R.id.pop_string_all);

		}
		if (check_by_copy == null) {
			check_by_copy = (Button) viewChatPop_top
					.findViewById(R.id.pop_string_copy);
		}


		dialog.setContentView(viewChatPop_top);
		dialog.setCancelable(true);

		check_by_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		check_by_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Unlike the TextView overload, the text is fixed when the dialog opens.
				StringUtils.copy(view, mContext);
			}
		});

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
}
