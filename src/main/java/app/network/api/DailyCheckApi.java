package app.network.api;

import e.g.c.r;

import k.s.l;

public interface DailyCheckApi {

    /**
     * Same paths as QuizApi.getDailyCheck and getDailyCheckFail. Changing one pair means changing
     * both.
     */
    @l("/users/dailyCheckToday.json")
    k.b_2<r> getDailyCheck();

    @l("/users/dailyCheckTodayFail.json")
    k.b_2<r> getDailyCheckFail();

}
