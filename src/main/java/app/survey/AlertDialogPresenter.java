package app.survey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;

import app.functions.NoArgFunction;
import kotlin.Unit;

/**
 * Builds and shows a two-button dialog in code. The context is held weakly so this presenter never
 * keeps it alive.
 */
public final class AlertDialogPresenter implements DialogPresenter {
    @NotNull
    public final WeakReference<Context> contextRef;
    public AlertDialog dialog;

    public AlertDialogPresenter(@NotNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Dismisses first, then runs the optional callback, so the callback sees a closed dialog.
     */
    public static final void onSecondButtonClick(AlertDialogPresenter alertDialogPresenter, NoArgFunction noArgFunction, View view) {
        Dialog dialog = alertDialogPresenter.dialog;
        dialog.dismiss();
        if (noArgFunction != null) {
            noArgFunction.invoke();
        }
    }

    public static final void onFirstButtonClick(AlertDialogPresenter alertDialogPresenter, NoArgFunction noArgFunction, View view) {
        Dialog dialog = alertDialogPresenter.dialog;
        dialog.dismiss();
        if (noArgFunction != null) {
            noArgFunction.invoke();
        }
    }

    @Override
    public final void showDialog(@NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull String str4, @Nullable NoArgFunction<Unit> noArgFunction, @Nullable NoArgFunction<Unit> noArgFunction2) {
        Context context = (Context) this.contextRef.get();
        // If the context has been collected, nothing is shown and neither callback ever runs.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundColor(-1);
            // -1 is MATCH_PARENT. Orientation 1 is vertical and gravity 17 is CENTER.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            linearLayout.setOrientation(1);
            linearLayout.setGravity(17);
            linearLayout.setPadding(Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8), Dimens.dp(linearLayout, 8));
            TextView textView = new TextView(context);
            // Unit 1 sizes text in dp. Color -16777216 is opaque black, and typeface style 1 is
            // bold.
            textView.setTextSize(1, 15.0f);
            textView.setTextColor(-16777216);
            textView.setTypeface(textView.getTypeface(), 1);
            textView.setPadding(Dimens.dp(textView, 14), Dimens.dp(textView, 14), Dimens.dp(textView, 14), Dimens.dp(textView, 4));
            textView.setText(str);
            linearLayout.addView(textView);
            // A divider one unit high with a light grey fill sits between the title and the
            // message.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#ffe6e9ee"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Dimens.dp(view, 1));
            layoutParams.setMargins(Dimens.dp(view, 14), Dimens.dp(view, 4), Dimens.dp(view, 14), Dimens.dp(view, 4));
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            TextView textView2 = new TextView(context);
            // -2 is WRAP_CONTENT. Gravity 1 below centres the message horizontally.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(Dimens.dp(textView2, 8), Dimens.dp(textView2, 14), Dimens.dp(textView2, 8), Dimens.dp(textView2, 14));
            textView2.setLayoutParams(layoutParams2);
            textView2.setText(str2);
            textView2.setTextSize(1, 15.0f);
            textView2.setPadding(Dimens.dp(textView2, 14), Dimens.dp(textView2, 8), Dimens.dp(textView2, 14), Dimens.dp(textView2, 4));
            textView2.setTextColor(-16777216);
            textView2.setGravity(1);
            linearLayout.addView(textView2);
            LinearLayout linearLayout2 = new LinearLayout(context);
            // A weight sum of 2 with two zero-width, weight-1 buttons gives each button half the
            // row.
            linearLayout2.setWeightSum(2.0f);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams3.setMargins(Dimens.dp(linearLayout2, 8), Dimens.dp(linearLayout2, 16), Dimens.dp(linearLayout2, 8), Dimens.dp(linearLayout2, 16));
            linearLayout2.setLayoutParams(layoutParams3);
            linearLayout2.setOrientation(0);
            linearLayout2.setBackgroundColor(-1);
            TextView textView3 = new TextView(context);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2);
            layoutParams4.weight = 1.0f;
            layoutParams4.setMargins(Dimens.dp(textView3, 8), Dimens.dp(textView3, 0), Dimens.dp(textView3, 0), Dimens.dp(textView3, 16));
            textView3.setLayoutParams(layoutParams4);
            textView3.setPadding(Dimens.dp(textView3, 0), Dimens.dp(textView3, 8), Dimens.dp(textView3, 0), Dimens.dp(textView3, 8));
            textView3.setText(str4);
            // The drawable set below replaces this plain color, so the drawable decides the final
            // look.
            textView3.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView3.setTextColor(-1);
            // Alignment 4 is TEXT_ALIGNMENT_CENTER.
            textView3.setTextAlignment(4);
            textView3.setGravity(17);
            textView3.setOnClickListener(clicked -> onFirstButtonClick(this, noArgFunction2, clicked));
            // A blue pill shape with an 80 px corner radius and a 2 px white border.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ff246df0"));
            drawable.setCornerRadius(80.0f);
            drawable.setStroke(2, -1);
            textView3.setBackground(drawable);
            linearLayout2.addView(textView3);
            TextView textView4 = new TextView(context);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, -2);
            layoutParams5.weight = 1.0f;
            layoutParams5.setMargins(Dimens.dp(textView4, 8), Dimens.dp(textView4, 0), Dimens.dp(textView4, 8), Dimens.dp(textView4, 0));
            textView4.setLayoutParams(layoutParams5);
            textView4.setPadding(Dimens.dp(textView4, 0), Dimens.dp(textView4, 8), Dimens.dp(textView4, 0), Dimens.dp(textView4, 8));
            textView4.setText(str3);
            textView4.setBackgroundColor(Color.parseColor("#ff246df0"));
            textView4.setTextColor(-16777216);
            textView4.setTextAlignment(4);
            textView4.setGravity(17);
            textView4.setOnClickListener(clicked -> onSecondButtonClick(this, noArgFunction, clicked));
            // A white pill shape with a 2 px grey border. The black text stays readable on it.
            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setColor(-1);
            drawable2.setStroke(2, Color.parseColor("#ffe6e9ee"));
            drawable2.setCornerRadius(80.0f);
            textView4.setBackground(drawable2);
            linearLayout2.addView(textView4);
            linearLayout.addView(linearLayout2);
            builder.setView(linearLayout);
            AlertDialog create = builder.create();
            // Stored before show so both click handlers can dismiss this dialog.
            this.dialog = create;
            create.show();
            Unit unit = Unit.INSTANCE;
        }
    }
}
