package app.network.api;

import e.g.c.r;

import java.util.Map;

import k.s.l;

public interface AuthApi {

    /**
     * The request is a String-to-String map, so callers convert other values before passing them.
     */
    @k.s.d_2
    @l("/auth/edit.json")
    k.b_2<r> editProfile(@k.s.c_2 Map<String, String> request);
}
