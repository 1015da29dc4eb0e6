package com.tellato.akshayalagnapaddati;

/**
 * Special's 10-minute refresh, as StrengthTicker is Strength's: moves the transit to the current
 * moment through the "now" button, which refills the planet and hora tables.
 */
public final class RefreshTask implements Runnable {

    public final Special special;

    public RefreshTask(Special special) {
        this.special = special;
    }

    @Override
    public final void run() {
        special.onClick(special.findViewById(R.id.now));
    }
}
