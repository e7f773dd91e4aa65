/*
 * Collects feedback as a name, an email and a comment, with name and email prefilled from
 * SessionManager, and posts them to a web service. On send, the fields are checked in a fixed
 * order and the first failure stops with a toast, focus and the keyboard on that field. Only when
 * all checks pass is a JSON request built and a FeedbackDetailsTask run. The task runs only if
 * Internet_Check reports a connection. Its result either pops this screen with a success toast or
 * shows the server's message.
 */
package com.galvotix.bttracker.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.custom.AlertDialogUtility;
import com.custom.ClassAPIResponse;
import com.custom.Internet_Check;
import com.custom.SessionManager;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.task.FeedbackDetailsTask;
import com.norratec.WebElements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment {

    ImageView ivSettings, ivSend;
    EditText etFeedbackName, etFeedbackEmail, etFeedbackComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        initObjects(view);
        return view;
    }

    private void initObjects(View view) {
        ivSettings = (ImageView) view.findViewById(R.id.ivSettings);
        ivSend = (ImageView) view.findViewById(R.id.ivSend);
        etFeedbackName = (EditText) view.findViewById(R.id.etFeedbackName);
        etFeedbackEmail = (EditText) view.findViewById(R.id.etFeedbackEmail);
        etFeedbackComment = (EditText) view.findViewById(R.id.etFeedbackComment);

        // setting max len of edittext field.
        InputFilter[] FilterArray = new InputFilter[1];
        // setFilters replaces any filters the field already had. Filters also apply to setText, so
        // the prefilled name below is cut to 30 characters if longer.
        FilterArray[0] = new InputFilter.LengthFilter(30);
        etFeedbackName.setFilters(FilterArray);

        // capitalising first latter
        String temp = SessionManager.getuserName(getActivity());
        // substring(0, 1) needs a stored name of at least one character. Only the first letter
        // changes: "john" becomes "John", and "mARY" becomes "MARY".
        String firstLetter = temp.substring(0, 1);
        String feed_back = firstLetter.toUpperCase() + temp.substring(1, temp.length());
        etFeedbackName.setText(feed_back);

        etFeedbackEmail.setText(SessionManager.getuserEmail(getActivity()));

        etFeedbackName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a name with a leading or trailing space is trimmed:
                // " ab cd" becomes "ab cd".
                if (!hasFocus) {
                    // The length check keeps charAt(0) from running on empty text. Trimming
                    // happens only when an end character is a space, so "ab\t" stays as it is,
                    // while "ab\t " becomes "ab", since trim() drops all leading and trailing
                    // characters up to ' '.
                    if (etFeedbackName.getText().toString().length() > 0) {
                        if (etFeedbackName.getText().toString().charAt(0) == ' '
                                || etFeedbackName.getText().toString().charAt(etFeedbackName.getText().toString().length() - 1) == ' ') {
                            etFeedbackName.setText(etFeedbackName.getText().toString().trim());
                        }
                    }

                }

            }
        });

        ivSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HideKeyboard();
                mActivity.popFragments();
            }
        });
        // The checks run in order: name empty, email empty, email format, then comment empty. Each
        // field is trimmed only for checking.
        ivSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Pattern pattern = null;
                Matcher matcher_email = null;


                // email regex
                String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

                pattern = Pattern.compile(EMAIL_PATTERN);
                matcher_email = pattern.matcher(etFeedbackEmail.getText().toString().trim());

                if (etFeedbackName.getText().toString().trim().equals("")) {
                    AlertDialogUtility.showNegativeToast(mActivity, getResources().getString(R.string.Feedback_Alert_name_empty));
                    // The name held only whitespace, so it is cleared before the user retypes it.
                    etFeedbackName.setText("");
                    etFeedbackName.requestFocus();
                    openKeyboard(etFeedbackName);

                } else if (etFeedbackEmail.getText().toString().trim().equals("")) {
                    AlertDialogUtility.showNegativeToast(mActivity, getResources().getString(R.string.signUp_alert_email_empty));
                    etFeedbackEmail.requestFocus();
                    openKeyboard(etFeedbackEmail);

                } else if (!(matcher_email.matches())) {
                    AlertDialogUtility.showNegativeToast(mActivity, getResources().getString(R.string.signUp_alert_email_incorrect));
                    etFeedbackEmail.requestFocus();
                    openKeyboard(etFeedbackEmail);

                } else if (etFeedbackComment.getText().toString().trim().equals("")) {
                    AlertDialogUtility.showNegativeToast(mActivity, getResources().getString(R.string.Feedback_Alert_Comment_empty));
                    etFeedbackComment.requestFocus();
                    openKeyboard(etFeedbackComment);

                } else {
                    // request feedback webservice
                    try {
                        // JSONObject.put declares JSONException; if it is thrown, the stack trace
                        // is printed and nothing is sent. The values put are the fields' raw text,
                        // not the trimmed strings used in the checks.
                        HideKeyboard();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(WebElements.ACTION, WebElements.FEEDBACK.ACTION);
                        jsonObject.put(WebElements.FEEDBACK.USER_ID, SessionManager.getuserId(getActivity()));
                        jsonObject.put(WebElements.FEEDBACK.USER_NAME, etFeedbackName.getText().toString());
                        jsonObject.put(WebElements.FEEDBACK.USER_EMAIL, etFeedbackEmail.getText().toString());
                        jsonObject.put(WebElements.FEEDBACK.USER_COMMENT, etFeedbackComment.getText().toString());
                        requestFeedbackWebService(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * The keyboard is hidden using the focused view's window token. HIDE_NOT_ALWAYS leaves it up
     * only if it was shown with SHOW_FORCED.
     */
    private void HideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view focused there is no keyboard to hide.
        if (mActivity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * apiResponse is handed to the task, and onPostExecute reads status and message from that same
     * object, so the result handling expects the task to have set them.
     */
    private void requestFeedbackWebService(JSONObject jsonObject) {
        final ClassAPIResponse apiResponse = new ClassAPIResponse();
        FeedbackDetailsTask feedTask = new FeedbackDetailsTask(getActivity(), jsonObject, apiResponse) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // On a "fail" result only Internet_Check.checkInternetConnection is called; no
                // toast is shown and the form stays open with its text.
                if (result.equals("fail")) {
                    Internet_Check.checkInternetConnection(getActivity());
                } else {
                    // Status "1" pops the form and then shows the success toast through mActivity;
                    // any other status shows the server's message and keeps the form.
                    if (apiResponse.status.equals("1")) {
                        mActivity.popFragments();
                        AlertDialogUtility.showPositiveToast(mActivity, mActivity.getResources().getString(R.string.Feedback_toast_success));
                    } else {
                        AlertDialogUtility.showNegativeToast(mActivity, apiResponse.message);
                    }
                }

            }

        };
        // When offline, the built task is never executed and only the internet alert toast is
        // shown.
        if (Internet_Check.checkInternetConnection(getActivity()))
            feedTask.execute();
        else
            AlertDialogUtility.showNegativeToast(mActivity, getResources().getString(R.string.internet_alert_message));

    }


    private void openKeyboard(EditText editText) {
        InputMethodManager keyboard = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard for a field that was just given focus by requestFocus.
        keyboard.showSoftInput(editText, 0);
    }

    @Override
    public boolean onBackPressed() {
        // Back pops the form without hiding the keyboard, unlike the back icon, which calls
        // HideKeyboard first.
        mActivity.popFragments();
        return true;
    }
}
