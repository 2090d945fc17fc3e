/*
 * Shows one icon summing up which kinds of note (food, insulin, exercise, comment) are present,
 * plus a badge with their total. Counts are set one at a time or tallied from a set of NoteEntity,
 * and each setter calls updateIcon. updateIcon turns the nonzero counts into a four-bit flag to
 * pick a drawable and shows the total when it is above one. The content description reports the
 * counts and an icon label as a JSON string.
 */
package com.torvodor.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;

import java.util.SortedSet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class NoteIconView extends FrameLayout {
	
	public ImageView iconView;
	public TextView badgeView;
	
	/**
	 * Writing these fields directly does not refresh the icon; the setters call updateIcon.
	 */
	public int foodCount, insulinCount, exerciseCount, commentCount;

	public NoteIconView(Context context) {
		this(context, null, 0);
	}

	public NoteIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoteIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The edit-mode sample sets flags 1, 4 and 8, giving 13, which matches no specific case,
		// so the preview shows ic_note with a badge of 6.
		if (isInEditMode()) {
			foodCount = 1;
			insulinCount = 2;
			commentCount = 3;
		}
		inflate(context, R.layout.noteicon, this);
		iconView = findViewById(R.id.icon);
		badgeView = findViewById(R.id.badge);
		updateIcon();
		setWillNotDraw(false);  // so that onDraw is called for this view
	}

	// Describes the note counts and the shown icon as JSON.
	@Override
	@SuppressLint("GetContentDescriptionOverride")
	public CharSequence getContentDescription() {
		JSONObject blob = new JSONObject();
		try {
			blob.put("food count", foodCount);
			blob.put("insulin count", insulinCount);
			blob.put("exercise count", exerciseCount);
			blob.put("comment count", commentCount);
			blob.put("icon", getIconDescription());
		} catch (JSONException e) {
			Logger.logger.w(e);
		}

		return blob.toString();
	}
	
	public void setBadgeSizeFromParentHeight(float parentHeight) {
		// The badge text is a quarter of the parent height in pixels, so an 80 px parent gives 20
		// px text.
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parentHeight / 4);
	}
	
	public void setCommentCount(int count) {
		this.commentCount = count;
		updateIcon();
	}

	public void setExerciseCount(int count) {
		this.exerciseCount = count;
		updateIcon();
	}

	public void setFoodCount(int count) {
		this.foodCount = count;
		updateIcon();
	}
	
	public void setFromNoteEntitySet(SortedSet<NoteEntity> notes) {
		commentCount = 0;
		exerciseCount = 0;
		insulinCount = 0;
		foodCount = 0;
		// Each entity adds at most one to food, exercise and comment, but up to two to insulin
		// when it has both fast and slow insulin.
		for (NoteEntity entity: notes) {
			foodCount += entity.hasFood() ? 1 : 0;
			insulinCount += entity.hasFastInsulin() ? 1 : 0;
			insulinCount += entity.hasSlowInsulin() ? 1 : 0;
			exerciseCount += entity.hasExercise() ? 1 : 0;
			commentCount += entity.hasComment() ? 1 : 0;
		}
		
		updateIcon();
	}

	public void setInsulinCount(int count) {
		this.insulinCount = count;
		updateIcon();
	}

	public final void updateIcon() {
		int iconRes = getNoteDrawableRes();
		iconView.setImageResource(iconRes);
		
		int count = foodCount + insulinCount + exerciseCount + commentCount;
		
		// With one food and one insulin note the total 2 becomes 1 and the badge hides; with two
		// food and one insulin it stays 3 and shows.
		if (iconRes == R.drawable.ic_food_insulin && count == 2) {	// Merged food and insulin in just one badge as 1.
			count = 1;
		}
		
		// A total of 0 or 1 hides the badge with GONE, so it takes no space.
		if (count > 1) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(String.valueOf(count));
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}
	
	private String getIconDescription(){
		String iconDescription = "Note Icon";

		// Bits are comment 1, exercise 2, insulin 4 and food 8. Only single kinds other than
		// comment, food with insulin, and no notes get their own label, so comment with exercise
		// (3) keeps "Note Icon".
		int flags = 0;
		if (commentCount > 0) flags |= 1;
		if (exerciseCount > 0) flags |= 2;
		if (insulinCount > 0) flags |= 4;
		if (foodCount > 0) flags |= 8;

		switch (flags) {
			case 2:
				iconDescription = "Exercise Icon";
				break;
			case 4:
				iconDescription = "Insulin Icon";
				break;
			case 8:
				iconDescription = "Food Icon";
				break;
			case 12:
				iconDescription = "Food/Insulin Icon";
				break;
			case 0:
				iconDescription = "No Icon";
				break;
		}

		return iconDescription;
	}
	
	private int getNoteDrawableRes() {
		int res = R.drawable.ic_note;

		int flags = 0;
		if (commentCount > 0) flags |= 1;
		if (exerciseCount > 0) flags |= 2;
		if (insulinCount > 0) flags |= 4;
		if (foodCount > 0) flags |= 8;

		switch(flags) {
		  // No counts give resource id 0, which leaves the ImageView with no image.
		  case 0: res = 0; break;	// no notes, no icon
		  case 1: res = R.drawable.ic_note; break;
		  case 2: res = R.drawable.ic_exercise; break;
		  case 4: res = R.drawable.ic_insulin; break;
		  case 8: res = R.drawable.ic_food; break;
		  // Any other mix, for example comment, insulin and food (13), keeps the ic_note default.
		  case 12: res = R.drawable.ic_food_insulin;
		}
		
		return res;
	}
}
