package app.network.api;

import e.g.c.r;

import k.s.l;
import k.s.p;

public interface QuizApi {

    /**
     * id fills the {id} segment of each path.
     */
    @l("/quizs/demensuccess/{id}.json")
    k.b_2<r> getDemenSuccess(@p("id") int id);

    @l("/quizs/fail/{id}.json")
    k.b_2<r> getQuizFail(@p("id") int id);

    @l("/quizs/success/{id}.json")
    k.b_2<r> getQuizSuccess(@p("id") int id);

    @l("/quizs/noResponse/{id}.json")
    k.b_2<r> getQuizNoResponse(@p("id") int id);

    @l("/quizs/demenfail/{id}.json")
    k.b_2<r> getDemenFail(@p("id") int id);

    /**
     * Same paths as DailyCheckApi. Changing one pair means changing both.
     */
    @l("/users/dailyCheckToday.json")
    k.b_2<r> getDailyCheck();

    @l("/users/dailyCheckTodayFail.json")
    k.b_2<r> getDailyCheckFail();

}
