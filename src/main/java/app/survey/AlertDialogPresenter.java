/*
 * Builds a dialog from views made in code and shows it: a bold title, a divider, a centred message
 * and a row of two equal-width rounded buttons. The context is held through a weak reference, so
 * showDialog does nothing once that context has been reclaimed. The dialog it creates is kept in a
 * field, and both static click handlers dismiss that dialog before running the optional callback
 * tied to their button.
 */
package app.survey;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;

import app.functions.NoArgFunction;
import kotlin.Unit;

public final class AlertDialogPresenter implements DialogPresenter {
    /**
     * Weak so this presenter does not keep the context alive; showDialog checks it for null before
     * building anything.
     */
    @NotNull
    public final WeakReference<Context> contextRef;
    /**
     * Stays null until the first dialog is shown, and each showDialog call overwrites it, so it
     * holds only the latest dialog.
     */
    public AlertDialog dialog;

    public AlertDialogPresenter(@NotNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Dismisses before the callback runs, so a callback that opens another dialog through this
     * presenter does not have that new dialog dismissed here.
     */
    public static final void onSecondButtonClick(AlertDialogPresenter presenter, NoArgFunction onSecond, View view) {
        presenter.dialog.dismiss();
        if (onSecond != null) {
            onSecond.invoke();
        }
    }

    /**
     * Same order for the first button: dismiss, then the optional callback; with a null callback
     * the click only closes the dialog.
     */
    public static final void onFirstButtonClick(AlertDialogPresenter presenter, NoArgFunction onFirst, View view) {
        presenter.dialog.dismiss();
        if (onFirst != null) {
            onFirst.invoke();
        }
    }

    /**
     * Mind the parameter order: secondLabel and onSecond come before firstLabel and onFirst, yet
     * the first button is added to the row first and so sits first in it.
     */
    @Override
    public final void showDialog(@NotNull String title, @NotNull String message, @NotNull String secondLabel, @NotNull String firstLabel, @Nullable NoArgFunction<Unit> onSecond, @Nullable NoArgFunction<Unit> onFirst) {
        Context context = this.contextRef.get();
        if (context != null) {
            // The theme applies to the dialog window; the visible content is the root LinearLayout
            // passed to setView further down.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Root column: white, vertical and centred, with the same padding of 8 on every side.
            linearLayout.setPadding(Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8));
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            textView.setTextColor(Color.BLACK);
            // Keeps the current typeface and only adds bold to it.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            // The bottom padding of 4, against 14 on the other sides, keeps the title close to the
            // divider beneath it.
            textView.setPadding(Dimens.dp(textView, 14), Dimens.dp(textView, 14), Dimens.dp(textView, 14), Dimens.dp(textView, 4));
            textView.setText(title);
            linearLayout.addView(textView);
            // A view one unit high with a light grey fill sits between the title and the
            // message.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#ffe6e9ee"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dp(view, 1));
            layoutParams.setMargins(Dimens.dp(view, 14), Dimens.dp(view, 4), Dimens.dp(view, 14), Dimens.dp(view, 4));
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            TextView textView2 = new TextView(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(Dimens.dp(textView2, 8), Dimens.dp(textView2, 14), Dimens.dp(textView2, 8), Dimens.dp(textView2, 14));
            textView2.setLayoutParams(layoutParams2);
            textView2.setText(message);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            textView2.setPadding(Dimens.dp(textView2, 14), Dimens.dp(textView2, 8), Dimens.dp(textView2, 14), Dimens.dp(textView2, 4));
            textView2.setTextColor(Color.BLACK);
            // Centres the message text within its own wrap-content width.
            textView2.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(textView2);
            LinearLayout linearLayout2 = new LinearLayout(context);
            // A weight sum of 2, with each button given weight 1 and width 0, splits the row into
            // two equal halves whatever the label lengths.
            linearLayout2.setWeightSum(2.0f);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(Dimens.dp(linearLayout2, 8), Dimens.dp(linearLayout2, 16), Dimens.dp(linearLayout2, 8), Dimens.dp(linearLayout2, 16));
            linearLayout2.setLayoutParams(layoutParams3);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setBackgroundColor(Color.WHITE);
            TextView textView3 = new TextView(context);
            // Width 0 leaves the width entirely to the weight.
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams4.weight = 1.0f;
            layoutParams4.setMargins(Dimens.dp(textView3, 8), Dimens.dp(textView3, 0), Dimens.dp(textView3, 0), Dimens.dp(textView3, 16));
            textView3.setLayoutParams(layoutParams4);
            textView3.setPadding(Dimens.dp(textView3, 0), Dimens.dp(textView3, 8), Dimens.dp(textView3, 0), Dimens.dp(textView3, 8));
            textView3.setText(firstLabel);
            // This plain colour is replaced a few lines below by the rounded drawable, whose fill
            // is what shows.
            textView3.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView3.setTextColor(Color.WHITE);
            textView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView3.setGravity(Gravity.CENTER);
            // The lambda captures this presenter and onFirst; the dialog to dismiss is read from
            // the field at click time, not when the listener is set.
            textView3.setOnClickListener(clicked -> onFirstButtonClick(this, onFirst, clicked));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ff246df0"));
            // GradientDrawable takes the corner radius and stroke width in pixels, so the radius
            // of 80 and the 2-pixel white border do not scale with screen density.
            drawable.setCornerRadius(80.0f);
            drawable.setStroke(2, Color.WHITE);
            textView3.setBackground(drawable);
            linearLayout2.addView(textView3);
            TextView textView4 = new TextView(context);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.weight = 1.0f;
            layoutParams5.setMargins(Dimens.dp(textView4, 8), Dimens.dp(textView4, 0), Dimens.dp(textView4, 8), Dimens.dp(textView4, 0));
            textView4.setLayoutParams(layoutParams5);
            textView4.setPadding(Dimens.dp(textView4, 0), Dimens.dp(textView4, 8), Dimens.dp(textView4, 0), Dimens.dp(textView4, 8));
            textView4.setText(secondLabel);
            // As with the first button, drawable2 overrides this colour, giving the second button
            // a white fill, a light grey border and black text, set apart from the filled first
            // button.
            textView4.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView4.setTextColor(Color.BLACK);
            textView4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView4.setGravity(Gravity.CENTER);
            textView4.setOnClickListener(clicked -> onSecondButtonClick(this, onSecond, clicked));
            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setColor(Color.WHITE);
            drawable2.setStroke(2, Color.parseColor("#ffe6e9ee"));
            drawable2.setCornerRadius(80.0f);
            textView4.setBackground(drawable2);
            linearLayout2.addView(textView4);
            linearLayout.addView(linearLayout2);
            builder.setView(linearLayout);
            // The dialog is stored before show so the click handlers can reach it as soon as it is
            // visible.
            AlertDialog alertDialog = builder.create();
            this.dialog = alertDialog;
            alertDialog.show();
        }
    }
}
