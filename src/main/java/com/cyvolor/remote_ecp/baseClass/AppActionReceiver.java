/*
 * Receives a broadcast, logs a prefix followed by the intent's action under a tag, and then maps
 * the action to a status. The status comes from a switch on the action's hash code, confirmed with
 * equals. Status 0 also reads an int extra and continues only for the values 1 and 3. Statuses 1
 * and 2, and status 0 with a matching extra, each choose a new tag and text, which the last line
 * logs. Unknown actions return after the first log.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.widget.u1;
import app.settings.items.Helper;

public class AppActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int key = u1.a();
        String TAG;
        if (key * 5 % key != 0) {
            TAG = Helper.xorChars(73, "");
        } else {
            TAG = "";
        }
        String check;
        int step;
        // Integer.parseInt("0") is 0, so the else branch runs: TAG passes through u1.b with 116
        // and step becomes 10.
        if (Integer.parseInt("0") != 0) {
            check = "0";
            step = 5;
        } else {
            TAG = u1.b(TAG, 116);
            step = 10;
            check = "0";
        }
        String intent_action = null;
        StringBuilder stringBuilder;
        // With step at 10, the builder is created here; the null branch needs step to be 0, which
        // the branch above never sets.
        if (step != 0) {
            stringBuilder = new StringBuilder();
            check = "0";
        } else {
            stringBuilder = null;
        }
        int checkValue = Integer.parseInt(check);
        int factorThree = 3;
        int seed = 1;
        int keyA;
        int keyB;
        int factor;
        // checkValue is 0, so keyA and keyB come from a single u1.a() call and factor is 3.
        if (checkValue != 0) {
            keyA = 1;
            keyB = 1;
            factor = 1;
        } else {
            keyA = u1.a();
            keyB = keyA;
            factor = 3;
        }
        String message;
        if (keyA * factor % keyB != 0) {
            message = Helper.xorChars(74, "");
        } else {
            message = "";
        }
        int checkValue2 = Integer.parseInt("0");
        int factorTwo = 2;
        int step2;
        String check2;
        // checkValue2 is 0, so message passes through u1.b with 19 and step2 becomes 2.
        if (checkValue2 != 0) {
            step2 = 15;
            check2 = "0";
        } else {
            message = u1.b(message, 19);
            check2 = "0";
            step2 = 2;
        }
        int status = 0;
        int step3;
        // With step2 at 2, the builder receives the prefix text first, message is then replaced by
        // the action, and step3 stays 0.
        if (step2 != 0) {
            stringBuilder.append(message);
            message = intent.getAction();
            check2 = "0";
            step3 = 0;
        } else {
            step3 = step2 + 5;
        }
        int checkValue3 = Integer.parseInt(check2);
        int counter = 12;
        int step4;
        // checkValue3 is 0, so the log runs and step4 becomes 0 + 6 = 6; the logged text is the
        // prefix immediately followed by the action.
        if (checkValue3 != 0) {
            step4 = step3 + 12;
        } else {
            // Log the received action
            Log.e(TAG, stringBuilder.append(message).toString());
            step4 = step3 + 6;
        }
        // step4 is 6, so intent_action takes the action here; it has been null until this point.
        if (step4 != 0) {
            intent_action = intent.getAction();
        }
        int actionKey;
        // Map the action to a status: 0, 1, 2, or -1 when unknown
        switch (intent_action.hashCode()) {
            // Each case first matches the hash and then confirms with equals against a string from
            // u1.b. An action that only shares the hash therefore gets -1.
            case 1878357501:
                actionKey = u1.a();
                if (intent_action.equals(u1.b(actionKey * 4 % actionKey != 0 ? u1.b("", 93)
                        : "", -69))) {
                    status = 1;
                } else {
                    status = -1;
                }
                break;
            // On a match, status keeps its starting value of 0; only a mismatch sets it to -1.
            case -1875733435:
                actionKey = u1.a();
                if (!intent_action.equals(u1.b(actionKey * 4 % actionKey == 0 ? ""
                        : Helper.xorChars(59, ""), 6))) {
                    status = -1;
                }
                break;
            case -1456210482:
                actionKey = u1.a();
                if (intent_action.equals(u1.b(actionKey * 5 % actionKey != 0 ? Helper.xorChars(43, "")
                        : "", 4))) {
                    status = 2;
                } else {
                    status = -1;
                }
                break;
            default:
                status = -1;
                break;
        }
        String intent_action2;
        String source;
        int caseKey;
        int seedKey;
        // Status -1, or any value other than 0, 1 or 2, returns without the second log.
        switch (status) {
            case 0:
                caseKey = u1.a();
                // The extra is read under a key from u1.b and defaults to 1 when absent, so a
                // missing extra takes the case 1 path.
                int intExtra = intent.getIntExtra(u1.b(caseKey * 2 % caseKey == 0 ? ""
                        : u1.b("", 53), 24), 1);
                switch (intExtra) {
                    case 1:
                        caseKey = u1.a();
                        if (caseKey * 5 % caseKey != 0) {
                            TAG = Helper.xorChars(117, "");
                        } else {
                            TAG = "";
                        }
                        // parseInt gives 0, so TAG passes through u1.b with 28 and counter becomes
                        // 9, which sends the next step to u1.a().
                        if (Integer.parseInt("0") == 0) {
                            TAG = u1.b(TAG, 28);
                            counter = 9;
                        }
                        if (counter != 0) {
                            seed = u1.a();
                            seedKey = seed;
                        } else {
                            seedKey = 1;
                            factorThree = 1;
                        }
                        source = seed * factorThree % seedKey != 0 ? u1.b("", 47) : "";
                        intent_action2 = u1.b(source, 6);
                        break;
                    case 3:
                        caseKey = u1.a();
                        if (caseKey * 2 % caseKey == 0) {
                            TAG = "";
                        } else {
                            TAG = u1.b("", 47);
                        }
                        // As in case 1, but TAG passes through u1.b with 72 before counter is set
                        // to 9.
                        if (Integer.parseInt("0") == 0) {
                            TAG = u1.b(TAG, 72);
                            counter = 9;
                        }
                        if (counter != 0) {
                            seed = u1.a();
                            seedKey = seed;
                        } else {
                            seedKey = 1;
                            factorTwo = 1;
                        }
                        source = seed * factorTwo % seedKey != 0 ? u1.b("", 77) : "";
                        intent_action2 = u1.b(source, 741);
                        break;
                    default: {
                        return;
                    }
                }
                break;
            case 1:
                caseKey = u1.a();
                if (caseKey * 3 % caseKey != 0) {
                    TAG = u1.b("", 71);
                } else {
                    TAG = "";
                }
                // TAG passes through u1.b with 3 and counter becomes 7, so seed comes from u1.a().
                if (Integer.parseInt("0") == 0) {
                    TAG = u1.b(TAG, 3);
                    counter = 7;
                }
                if (counter != 0) {
                    seed = u1.a();
                    seedKey = seed;
                } else {
                    seedKey = 1;
                    factorTwo = 1;
                }
                source = seed * factorTwo % seedKey != 0 ? u1.b("", 41) : "";
                intent_action2 = u1.b(source, 6);
                break;
            case 2:
                caseKey = u1.a();
                if (caseKey * 4 % caseKey != 0) {
                    TAG = u1.b("", 82);
                } else {
                    TAG = "";
                }
                // counter is not reassigned here and still holds 12 from its declaration, so the
                // nonzero branch below runs.
                if (Integer.parseInt("0") != 0) {
                    counter = 13;
                } else {
                    TAG = u1.b(TAG, 841);
                }
                if (counter != 0) {
                    seed = u1.a();
                    seedKey = seed;
                } else {
                    seedKey = 1;
                    factorThree = 1;
                }
                source = seed * factorThree % seedKey == 0 ? "" : Helper.xorChars(74, "");
                intent_action2 = u1.b(source, -95);
                break;
            default: {
                return;
            }
        }
        // Reached only for status 1, status 2, and status 0 with extra 1 or 3. It logs under the
        // TAG chosen in that case, not the one from the first log.
        Log.e(TAG, intent_action2);
    }
}
