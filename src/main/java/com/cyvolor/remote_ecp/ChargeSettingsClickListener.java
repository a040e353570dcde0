/*
 * Restores the charge settings from their saved copies when the bound view is clicked. onClick
 * reads every array through panel.getOwner() and makes nine ByteArrayOps.copy calls: dayTimesC to
 * dayTimesA and dayTimesD to dayTimesB with length 5, dayFlagsC to dayFlagsA and dayFlagsD to
 * dayFlagsB with length 3, and modesA to modesE to rangeA to rangeE with length 2. It then sets
 * hour and minute from savedHour and savedMinute and calls refreshSettings last. Every branch is
 * fixed by the strings "0" and "17" and by step counters, so each click takes the same single
 * path.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

import util.ByteArrayOps;

/**
 * Copies every saved data block of the charge settings into its current
 * counterpart, takes over the two saved values and refreshes the settings.
 */
class ChargeSettingsClickListener implements View.OnClickListener {
    /**
     * Source of the owner whose arrays are read and written and whose refreshSettings ends each
     * click; onClick calls getOwner() on it again for every block.
     */
    final FrmSetting_Charge.ChargeSettingPanel panel;
    final FrmSetting_Charge settingCharge;

    ChargeSettingsClickListener(FrmSetting_Charge.ChargeSettingPanel panel, FrmSetting_Charge settingCharge) {
        this.panel = panel;
        this.settingCharge = settingCharge;
    }

    @Override
    public void onClick(View view) {
        FrmSetting_Charge.ChargeSettingPanel panelRef1 = panel;
        // The state strings only ever hold "0" or "17", and each branch tests either
        // Integer.parseInt of one of them or whether a step counter is zero.
        String finalState = "0";
        int parseInt = Integer.parseInt("0");
        String nextState = "17";
        byte[] source1;
        String state;
        int step;
        // parseInt("0") is 0, so the else branch runs: source1 becomes the owner's dayTimesC, step
        // becomes 2 and state "17".
        if (parseInt != 0) {
            state = "0";
            step = 4;
            source1 = null;
        } else {
            source1 = panelRef1.getOwner().dayTimesC;
            step = 2;
            state = "17";
        }
        // Starts at 1 and is set to 0 only in the taken branch of the modesE block further down.
        int targetPos9 = 1;
        int finalStep = 0;
        FrmSetting_Charge chargeRef1;
        int sourcePos1;
        // step is 2, so chargeRef1 is the owner, sourcePos1 is 0, and step and state drop back to
        // 0 and "0"; the else branch, which would leave chargeRef1 null, is not reached.
        if (step != 0) {
            chargeRef1 = panel.getOwner();
            state = "0";
            step = 0;
            sourcePos1 = 0;
        } else {
            step += 10;
            sourcePos1 = 1;
            chargeRef1 = null;
        }
        int targetPos1;
        int length1;
        byte[] target1;
        // state is "0", so target1 is dayTimesA with offset 0 and length 5, and step becomes 8,
        // which selects the copy below.
        if (Integer.parseInt(state) != 0) {
            step += 13;
            targetPos1 = 1;
            length1 = 1;
            target1 = null;
        } else {
            target1 = chargeRef1.dayTimesA;
            step += 8;
            state = "17";
            targetPos1 = 0;
            length1 = 5;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef2;
        if (step != 0) {
            // Traced: copy(dayTimesC, 0, dayTimesA, 0, 5); state and step are reset to "0" and 0
            // so the next block repeats the same pattern.
            ByteArrayOps.copy(source1, sourcePos1, target1, targetPos1, length1);
            panelRef2 = panel;
            state = "0";
            step = 0;
        } else {
            step += 10;
            panelRef2 = null;
        }
        byte[] source2;
        // Same shape as the first block: state "0" picks the owner's dayFlagsC, sets step to 8 and
        // state to "17", which selects the owner as chargeRef2.
        if (Integer.parseInt(state) != 0) {
            step += 8;
            source2 = null;
        } else {
            source2 = panelRef2.getOwner().dayFlagsC;
            step += 8;
            state = "17";
        }
        FrmSetting_Charge chargeRef2;
        int sourcePos2;
        if (step != 0) {
            chargeRef2 = panel.getOwner();
            state = "0";
            step = 0;
            sourcePos2 = 0;
        } else {
            step += 7;
            sourcePos2 = 1;
            chargeRef2 = null;
        }
        int parsedState = Integer.parseInt(state);
        // length4 is set here because the dayFlagsB block on its taken path sets only targetPos4
        // and target4, so this 3 is the length that copy receives.
        int length4 = 3;
        int length2;
        int targetPos2;
        byte[] target2;
        if (parsedState != 0) {
            step += 10;
            length2 = 1;
            targetPos2 = 1;
            target2 = null;
        } else {
            // Taken path: target2 is dayFlagsA at offset 0 with length 3, and step becomes 9.
            target2 = chargeRef2.dayFlagsA;
            step += 9;
            state = "17";
            targetPos2 = 0;
            length2 = 3;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef3;
        if (step != 0) {
            // Traced: copy(dayFlagsC, 0, dayFlagsA, 0, 3).
            ByteArrayOps.copy(source2, sourcePos2, target2, targetPos2, length2);
            panelRef3 = panel;
            state = "0";
            step = 0;
        } else {
            step += 13;
            panelRef3 = null;
        }
        int step2;
        byte[] source3;
        if (Integer.parseInt(state) != 0) {
            // A second counter, step2, starts here as step + 3 = 3 on the taken path; only its
            // zero or non-zero value matters.
            step2 = step + 5;
            source3 = null;
        } else {
            source3 = panelRef3.getOwner().dayTimesD;
            step2 = step + 3;
            state = "17";
        }
        FrmSetting_Charge chargeRef3;
        int sourcePos3;
        if (step2 != 0) {
            chargeRef3 = panel.getOwner();
            state = "0";
            sourcePos3 = 0;
            step2 = 0;
        } else {
            step2 += 12;
            sourcePos3 = 1;
            chargeRef3 = null;
        }
        int targetPos3;
        int length3;
        byte[] target3;
        if (Integer.parseInt(state) != 0) {
            step2 += 8;
            targetPos3 = 1;
            length3 = 1;
            target3 = null;
        } else {
            // Taken path: target3 is dayTimesB at offset 0 with length 5, and step2 becomes 10.
            target3 = chargeRef3.dayTimesB;
            step2 += 10;
            state = "17";
            targetPos3 = 0;
            length3 = 5;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef4;
        if (step2 != 0) {
            // Traced: copy(dayTimesD, 0, dayTimesB, 0, 5).
            ByteArrayOps.copy(source3, sourcePos3, target3, targetPos3, length3);
            panelRef4 = panel;
            state = "0";
            step2 = 0;
        } else {
            step2 += 7;
            panelRef4 = null;
        }
        byte[] source4;
        if (Integer.parseInt(state) != 0) {
            step2 += 6;
            source4 = null;
        } else {
            source4 = panelRef4.getOwner().dayFlagsD;
            step2 += 14;
            state = "17";
        }
        FrmSetting_Charge chargeRef4;
        int sourcePos4;
        if (step2 != 0) {
            chargeRef4 = panel.getOwner();
            state = "0";
            sourcePos4 = 0;
            step2 = 0;
        } else {
            step2 += 9;
            sourcePos4 = 1;
            chargeRef4 = null;
        }
        int targetPos4;
        byte[] target4;
        if (Integer.parseInt(state) != 0) {
            step2 += 15;
            targetPos4 = 1;
            length4 = 1;
            target4 = null;
        } else {
            // Taken path: target4 is dayFlagsB at offset 0; the length stays at the 3 assigned
            // before the blocks.
            target4 = chargeRef4.dayFlagsB;
            step2 += 9;
            state = "17";
            targetPos4 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef5;
        if (step2 != 0) {
            // Traced: copy(dayFlagsD, 0, dayFlagsB, 0, 3).
            ByteArrayOps.copy(source4, sourcePos4, target4, targetPos4, length4);
            panelRef5 = panel;
            state = "0";
            step2 = 0;
        } else {
            step2 += 6;
            panelRef5 = null;
        }
        byte[] source5;
        if (Integer.parseInt(state) != 0) {
            step2 += 5;
            source5 = null;
        } else {
            // From here the five mode arrays are handled in turn, modesA to modesE, each into the
            // range array with the same letter and length 2.
            source5 = panelRef5.getOwner().modesA;
            step2 += 10;
            state = "17";
        }
        FrmSetting_Charge chargeRef5;
        int sourcePos5;
        if (step2 != 0) {
            chargeRef5 = panel.getOwner();
            state = "0";
            sourcePos5 = 0;
            step2 = 0;
        } else {
            step2 += 8;
            sourcePos5 = 1;
            chargeRef5 = null;
        }
        int targetPos5;
        int length5;
        byte[] target5;
        if (Integer.parseInt(state) != 0) {
            step2 += 7;
            targetPos5 = 1;
            length5 = 1;
            target5 = null;
        } else {
            target5 = chargeRef5.rangeA;
            step2 += 5;
            length5 = 2;
            state = "17";
            targetPos5 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef6;
        int step3;
        if (step2 != 0) {
            // Traced: copy(modesA, 0, rangeA, 0, 2); step3 starts at 0 on this path.
            ByteArrayOps.copy(source5, sourcePos5, target5, targetPos5, length5);
            panelRef6 = panel;
            state = "0";
            step3 = 0;
        } else {
            step3 = step2 + 4;
            panelRef6 = null;
        }
        byte[] source6;
        if (Integer.parseInt(state) != 0) {
            step3 += 12;
            source6 = null;
        } else {
            source6 = panelRef6.getOwner().modesB;
            step3 += 8;
            state = "17";
        }
        FrmSetting_Charge chargeRef6;
        int sourcePos6;
        if (step3 != 0) {
            chargeRef6 = panel.getOwner();
            state = "0";
            sourcePos6 = 0;
            step3 = 0;
        } else {
            step3 += 7;
            sourcePos6 = 1;
            chargeRef6 = null;
        }
        int targetPos6;
        int length6;
        byte[] target6;
        if (Integer.parseInt(state) != 0) {
            step3 += 8;
            targetPos6 = 1;
            length6 = 1;
            target6 = null;
        } else {
            target6 = chargeRef6.rangeB;
            step3 += 12;
            length6 = 2;
            state = "17";
            targetPos6 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef7;
        if (step3 != 0) {
            // Traced: copy(modesB, 0, rangeB, 0, 2).
            ByteArrayOps.copy(source6, sourcePos6, target6, targetPos6, length6);
            panelRef7 = panel;
            state = "0";
            step3 = 0;
        } else {
            step3 += 7;
            panelRef7 = null;
        }
        byte[] source7;
        if (Integer.parseInt(state) != 0) {
            step3 += 7;
            source7 = null;
        } else {
            source7 = panelRef7.getOwner().modesC;
            step3 += 9;
            state = "17";
        }
        FrmSetting_Charge chargeRef7;
        int sourcePos7;
        int step4;
        if (step3 != 0) {
            chargeRef7 = panel.getOwner();
            state = "0";
            sourcePos7 = 0;
            step4 = 0;
        } else {
            step4 = step3 + 5;
            sourcePos7 = 1;
            chargeRef7 = null;
        }
        int targetPos7;
        int length7;
        byte[] target7;
        if (Integer.parseInt(state) != 0) {
            step4 += 4;
            targetPos7 = 1;
            length7 = 1;
            target7 = null;
        } else {
            target7 = chargeRef7.rangeC;
            step4 += 6;
            length7 = 2;
            state = "17";
            targetPos7 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef8;
        if (step4 != 0) {
            // Traced: copy(modesC, 0, rangeC, 0, 2), with step4 taking over as the counter.
            ByteArrayOps.copy(source7, sourcePos7, target7, targetPos7, length7);
            panelRef8 = panel;
            state = "0";
            step4 = 0;
        } else {
            step4 += 10;
            panelRef8 = null;
        }
        byte[] source8;
        if (Integer.parseInt(state) != 0) {
            step4 += 12;
            source8 = null;
        } else {
            source8 = panelRef8.getOwner().modesD;
            step4 += 9;
            state = "17";
        }
        FrmSetting_Charge chargeRef8;
        int sourcePos8;
        if (step4 != 0) {
            chargeRef8 = panel.getOwner();
            state = "0";
            sourcePos8 = 0;
            step4 = 0;
        } else {
            step4 += 14;
            sourcePos8 = 1;
            chargeRef8 = null;
        }
        int targetPos8;
        int length8;
        byte[] target8;
        if (Integer.parseInt(state) != 0) {
            step4 += 8;
            targetPos8 = 1;
            length8 = 1;
            target8 = null;
        } else {
            target8 = chargeRef8.rangeD;
            step4 += 10;
            length8 = 2;
            state = "17";
            targetPos8 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef9;
        if (step4 != 0) {
            // Traced: copy(modesD, 0, rangeD, 0, 2).
            ByteArrayOps.copy(source8, sourcePos8, target8, targetPos8, length8);
            panelRef9 = panel;
            state = "0";
            step4 = 0;
        } else {
            step4 += 6;
            panelRef9 = null;
        }
        byte[] source9;
        if (Integer.parseInt(state) != 0) {
            step4 += 12;
            source9 = null;
        } else {
            source9 = panelRef9.getOwner().modesE;
            step4 += 6;
            state = "17";
        }
        FrmSetting_Charge chargeRef9;
        int sourcePos9;
        if (step4 != 0) {
            chargeRef9 = panel.getOwner();
            state = "0";
            sourcePos9 = 0;
            step4 = 0;
        } else {
            step4 += 11;
            sourcePos9 = 1;
            chargeRef9 = null;
        }
        int length9;
        byte[] target9;
        if (Integer.parseInt(state) != 0) {
            step4 += 7;
            length9 = 1;
            target9 = null;
        } else {
            // Unlike the other blocks, this one sets the target offset on the shared targetPos9
            // declared at the top, turning its 1 into 0.
            target9 = chargeRef9.rangeE;
            step4 += 14;
            length9 = 2;
            state = "17";
            targetPos9 = 0;
        }
        FrmSetting_Charge.ChargeSettingPanel panelRef10;
        if (step4 != 0) {
            // Traced: copy(modesE, 0, rangeE, 0, 2); this is the last array copy.
            ByteArrayOps.copy(source9, sourcePos9, target9, targetPos9, length9);
            panelRef10 = panel;
            state = "0";
            step4 = 0;
        } else {
            step4 += 7;
            panelRef10 = null;
        }
        FrmSetting_Charge chargeRef10;
        FrmSetting_Charge.ChargeSettingPanel panelRef11;
        if (Integer.parseInt(state) != 0) {
            step4 += 6;
            chargeRef10 = null;
            panelRef11 = null;
        } else {
            // state is "0", so chargeRef10 becomes the owner, step4 becomes 8 and state becomes
            // "17".
            chargeRef10 = panelRef10.getOwner();
            panelRef11 = panel;
            step4 += 8;
            state = "17";
        }
        if (step4 != 0) {
            // step4 is 8, so the owner's hour takes its savedHour and state returns to "0";
            // finalStep stays 0 because the else branch is skipped.
            chargeRef10.hour = panelRef11.getOwner().savedHour;
            state = "0";
        } else {
            finalStep = step4 + 11;
        }
        FrmSetting_Charge chargeRef11;
        if (Integer.parseInt(state) != 0) {
            finalStep += 10;
            nextState = state;
            chargeRef11 = null;
        } else {
            // state is "0", so chargeRef11 is the owner and finalStep becomes 2, which makes the
            // next test pick the owner for chargeRef12 and leaves finalState at "0".
            chargeRef11 = panel.getOwner();
            finalStep += 2;
        }
        FrmSetting_Charge chargeRef12;
        if (finalStep != 0) {
            chargeRef12 = panel.getOwner();
        } else {
            finalState = nextState;
            chargeRef12 = null;
        }
        ChargeSettingsClickListener listener;
        if (Integer.parseInt(finalState) != 0) {
            listener = null;
        } else {
            // finalState is still "0", so minute takes savedMinute and listener is this.
            chargeRef11.minute = chargeRef12.savedMinute;
            listener = this;
        }
        // Runs after all nine copies and both assignments, so refreshSettings is reached only once
        // every value above has been written.
        listener.panel.getOwner().refreshSettings();
    }
}
