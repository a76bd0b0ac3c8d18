/*
 * Handles the four items of dialog 2. Item 0 overlays the tutorial view with a highlight sized to
 * the app list, item 1 overlays it in slide mode with arrow navigation, item 2 opens Help, and
 * item 3 replaces dialog 2 with dialog 10. Items 0 and 1 add the overlay only when the activity is
 * not busy and no view with id Tutorial is found. Every item removes dialog 2.
 */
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

public final class TutorialDialogListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public TutorialDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Looked up once before the switch. Null means no view with that id is in the current
        // layout.
        RelativeLayout tutorial = (RelativeLayout)this.activity.findViewById(R.id.Tutorial);
        switch (which) {
            case 0: {
                if (!MainActivity.busy && tutorial == null) {
                    // This boolean chooses between the two height tables below.
                    boolean portrait = MainActivity.getOrientationResult(this.activity);
                    RelativeLayout main = (RelativeLayout)this.activity.findViewById(R.id.main);
                    View view = View.inflate(this.activity, R.layout.tutorial_view, null);
                    main.addView(view);
                    // Only when the list is ready is the cursor counted. Otherwise the highlight
                    // keeps the height from its layout.
                    if (MainActivity.isListReady()) {
                        int count = MainActivity.cursor.getCount();
                        TextView highlight = (TextView)this.activity.findViewById(R.id.B9);
                        highlight.invalidate();
                        // Size the highlight to cover the visible rows of the app list
                        int rowHeight = (int)(62.0f * this.activity.getResources().getDisplayMetrics().density);
                        // rowHeight is 62dp in pixels, so at density 2.0 it is 124 and three grid
                        // rows give 372. In grid mode with the flag true, 1–3 apps get one row,
                        // 4–6 get two, and more get three. With the flag false, up to 5 apps get
                        // one row and more get two.
                        if (!MainActivity.useListView) {
                            if (portrait) {
                                if (count <= 3) {
                                    highlight.setHeight(rowHeight);
                                } else if (count <= 6) {
                                    highlight.setHeight(rowHeight * 2);
                                } else {
                                    highlight.setHeight(rowHeight * 3);
                                }
                            } else if (count <= 5) {
                                highlight.setHeight(rowHeight);
                            } else {
                                highlight.setHeight(rowHeight * 2);
                            }
                        } else if (portrait) {
                            if (count <= 1) {
                                highlight.setHeight(rowHeight - 4);
                            } else if (count <= 2) {
                                highlight.setHeight((rowHeight - 4) * 2);
                            } else if (count > 3) {
                                highlight.setHeight((rowHeight - 4) * 4);
                            } else {
                                highlight.setHeight((rowHeight - 4) * 3);
                            }
                        } else if (count <= 1) {
                            highlight.setHeight(rowHeight - 4);
                        } else if (count <= 2) {
                            highlight.setHeight((rowHeight - 4) * 2);
                        } else {
                            highlight.setHeight((rowHeight - 4) * 3);
                        }
                    }
                    view.startAnimation(AnimationUtils.loadAnimation(this.activity.getBaseContext(), android.R.anim.fade_in));
                }
                this.activity.removeDialog(2);
                break;
            }
            case 1: {
                if (!MainActivity.busy && tutorial == null) {
                    // The result is discarded in this branch.
                    MainActivity.getOrientationResult(this.activity);
                    RelativeLayout main = (RelativeLayout)this.activity.findViewById(R.id.main);
                    View view = View.inflate(this.activity, R.layout.tutorial_view, null);
                    main.addView(view);
                    // These views belong to the tutorial layout just added, so the lookups must
                    // come after addView or they return null.
                    TextView mode = (TextView)this.activity.findViewById(R.id.T_mode);
                    TextView instruction = (TextView)this.activity.findViewById(R.id.T_instruction);
                    TextView info = (TextView)this.activity.findViewById(R.id.T_info);
                    RelativeLayout buttons = (RelativeLayout)this.activity.findViewById(R.id.T_buttons);
                    LinearLayout arrows = (LinearLayout)this.activity.findViewById(R.id.T_arrows);
                    mode.setText("Slide Mode");
                    instruction.setText("(Click the arrows to navigate)");
                    info.setText("(Click any red box to exit)");
                    buttons.setVisibility(View.GONE);
                    arrows.setVisibility(View.VISIBLE);
                    // The starting slide depends on whether a set is selected: T1 without one,
                    // T1_1 with one.
                    if (MainActivity.getSelectedSet(this.activity) == null) {
                        this.activity.findViewById(R.id.T1).setVisibility(View.VISIBLE);
                    } else {
                        this.activity.findViewById(R.id.T1_1).setVisibility(View.VISIBLE);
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
            // Dialog 2 is removed before dialog 10 is shown.
            case 3: {
                this.activity.removeDialog(2);
                this.activity.showDialog(10);
                break;
            }
        }
    }
}
