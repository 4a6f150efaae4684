/*
 * Stateless static helpers with no instances.
 */
package com.mm.sitterunion.util;

import com.umeng.fb.FeedbackAgent;

import java.util.regex.Pattern;

public class Validator {
    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. Spaces, dashes or a
     * leading + make the check fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private Validator() {
    }

    public static boolean isValidPhone(String phone) {
        // null counts as invalid rather than throwing.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Gives the feedback service the user's phone as contact; the update runs off the main thread.
     */
    public static void setFeedbackContact(FeedbackAgent agent, String phone) {
        agent.setContact(phone);
        new Thread(new FeedbackUpdater(agent)).start();
    }
}
