/*
 * Shows the privacy policy text with agree and disagree buttons and reports the choice to
 * PrivacyListener. The dialog cannot be cancelled, so it closes only through one of the buttons.
 * Part of the text is made a clickable span that opens the policy page in WebViewActivity.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.solriza.gaofit.feature.webview.WebViewActivity;

public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    public PrivacyListener listener;
    public Button agreeButton;
    public Button disagreeButton;

    public static PrivacyPolicyDialog newInstance() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Each button notifies its own callback only when a listener is set, and the dialog is
        // dismissed afterwards either way.
        if (v.getId() == R.id.agree_btn) {
            if (listener != null) {
                listener.onAgree();
            }
        }
        if (v.getId() == R.id.disagree_btn) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside do not close the dialog, so the user has to pick one of
        // the buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agreeButton = view.findViewById(R.id.agree_btn);
        disagreeButton = view.findViewById(R.id.disagree_btn);
        TextView content = view.findViewById(R.id.content_tv);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        SpannableString spannableStr = new SpannableString(getString(R.string.privacy_policy_01));
        // The span covers characters 14 up to but not including 21 of the privacy_policy_01
        // string; if that text changes, these offsets must change with it, since setSpan throws
        // for a range past the end.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span text uses this fixed RGB color with no underline instead of the default
                // link style.
                ds.setColor(Color.rgb(44, 203, 141));
                ds.setUnderlineText(false);
            }
        }, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setMovementMethod(LinkMovementMethod.getInstance());//出现点击事件
        content.setText(spannableStr);
        // A transparent highlight hides the background flash when the span is pressed.
        content.setHighlightColor(Color.TRANSPARENT);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }
    public interface PrivacyListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * 打开隐私政策
     */
    public final void openPrivacyPolicy() {
        // requireContext throws when the fragment is not attached, so this suits being called from
        // the span click while the dialog is shown.
        WebViewActivity.start(requireContext(), "隐私权政策", "http://files.example/privacy/policy.html");
    }
}
