package app.network.api;

import e.g.c.r;

public interface ConfigApi {

    /**
     * Unlike the other endpoints, this path has no ".json" suffix.
     */
    @k.s.e_2("/config")
    k.b_2<r> getConfig();

}
