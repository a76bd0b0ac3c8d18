package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.Help;
import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

/**
 * Handles the tutorial menu, dialog 2: guided tour, slide mode, help screen, or dialog 10.
 */
public final class TutorialDialogListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public TutorialDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // A non-null Tutorial view means an overlay is already showing.
        RelativeLayout relativeLayout = (RelativeLayout)this.activity.findViewById(R.id.Tutorial);
        switch (n) {
            case 0: {
                // The overlay is added only when not busy and none is present, so two overlays
                // never stack.
                if (!MainActivity.busy && relativeLayout == null) {
                    Boolean bl = MainActivity.getOrientationResult(this.activity);
                    RelativeLayout relativeLayout3 = (RelativeLayout)this.activity.findViewById(R.id.main);
                    View view = View.inflate(this.activity, R.layout.tutorial_view, null);
                    relativeLayout3.addView(view);
                    // The cursor count is read only once the list is ready.
                    if (MainActivity.isListReady()) {
                        int n2 = MainActivity.cursor.getCount();
                        TextView textView = (TextView)this.activity.findViewById(R.id.B9);
                        textView.invalidate();
                        // Size the highlight to cover the visible rows of the app list
                        int n3 = (int)(62.0f * this.activity.getResources().getDisplayMetrics().density);
                        // Grid mode: the item count sets how many row units to cover. The
                        // orientation result selects the 3/6 thresholds or the 5 threshold.
                        if (!MainActivity.useListView) {
                            if (bl.booleanValue()) {
                                if (n2 <= 3) {
                                    textView.setHeight(n3);
                                } else if (n2 <= 6) {
                                    textView.setHeight(n3 * 2);
                                } else {
                                    textView.setHeight(n3 * 3);
                                }
                            } else if (n2 <= 5) {
                                textView.setHeight(n3);
                            } else {
                                textView.setHeight(n3 * 2);
                            }
                        } else if (bl.booleanValue()) {
                            if (n2 <= 1) {
                                textView.setHeight(n3 - 4);
                            } else if (n2 <= 2) {
                                textView.setHeight((n3 - 4) * 2);
                            } else if (n2 > 3) {
                                textView.setHeight((n3 - 4) * 4);
                            } else {
                                textView.setHeight((n3 - 4) * 3);
                            }
                        } else if (n2 <= 1) {
                            textView.setHeight(n3 - 4);
                        } else if (n2 <= 2) {
                            textView.setHeight((n3 - 4) * 2);
                        } else {
                            textView.setHeight((n3 - 4) * 3);
                        }
                    }
                    view.startAnimation(AnimationUtils.loadAnimation(this.activity.getBaseContext(), android.R.anim.fade_in));
                }
                // Dialog 2 is removed even when the overlay was skipped.
                this.activity.removeDialog(2);
                break;
            }
            // Slide mode reuses the tutorial layout. It swaps the texts, hides the buttons and
            // shows the arrows.
            case 1: {
                if (!MainActivity.busy && relativeLayout == null) {
                    MainActivity.getOrientationResult(this.activity);
                    RelativeLayout relativeLayout4 = (RelativeLayout)this.activity.findViewById(R.id.main);
                    View view = View.inflate(this.activity, R.layout.tutorial_view, null);
                    relativeLayout4.addView(view);
                    TextView textView = (TextView)this.activity.findViewById(R.id.T_mode);
                    TextView textView2 = (TextView)this.activity.findViewById(R.id.T_instruction);
                    TextView textView3 = (TextView)this.activity.findViewById(R.id.T_info);
                    RelativeLayout relativeLayout5 = (RelativeLayout)this.activity.findViewById(R.id.T_buttons);
                    LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(R.id.T_arrows);
                    textView.setText((CharSequence)"Slide Mode");
                    textView2.setText((CharSequence)"(Click the arrows to navigate)");
                    textView3.setText((CharSequence)"(Click any red box to exit)");
                    relativeLayout5.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    // The starting panel depends on whether a selection set exists: T1 without
                    // one, T1_1 with one.
                    if (MainActivity.getSelectedSet(this.activity) == null) {
                        ((RelativeLayout)this.activity.findViewById(R.id.T1)).setVisibility(View.VISIBLE);
                    } else {
                        ((RelativeLayout)this.activity.findViewById(R.id.T1_1)).setVisibility(View.VISIBLE);
                    }
                    view.startAnimation(AnimationUtils.loadAnimation(this.activity.getBaseContext(), android.R.anim.fade_in));
                }
                this.activity.removeDialog(2);
                break;
            }
            case 2: {
                this.activity.startActivity(new Intent(this.activity, Help.class));
                this.activity.removeDialog(2);
                break;
            }
            case 3: {
                // Dialog 2 is removed before dialog 10 is shown.
                this.activity.removeDialog(2);
                this.activity.showDialog(10);
                break;
            }
        }
    }
}
