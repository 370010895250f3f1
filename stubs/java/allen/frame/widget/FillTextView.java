/*
 * Stand-in for the author's allen.frame library (not served by any registry): FillTextView, a
 * fill-in-the-blank view. setText shows the text with an input box in place of each "<fill>"
 * marker; getFillTexts returns what was typed into the boxes, in order.
 */
package allen.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FillTextView extends FluidLayout {
	private final List<EditText> fills = new ArrayList<>();

	public FillTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		removeAllViews();
		fills.clear();
		String[] parts = text.split("<fill>", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				EditText fill = new EditText(getContext());
				fill.setSingleLine();
				fill.setMinEms(4);
				fills.add(fill);
				addView(fill);
			}
			if (!parts[i].isEmpty()) {
				TextView part = new TextView(getContext());
				part.setText(parts[i]);
				addView(part);
			}
		}
	}

	public List<String> getFillTexts() {
		List<String> texts = new ArrayList<>();
		for (EditText fill : fills) {
			texts.add(fill.getText().toString());
		}
		return texts;
	}
}
