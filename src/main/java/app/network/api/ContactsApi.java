package app.network.api;

import e.g.c.r;

import k.s.l;
import k.s.q;

public interface ContactsApi {

    @k.s.e_2("/contacts.json")
    k.b_2<r> getContacts(@q("page") int page);

    @k.s.d_2
    @l("/contacts/adds.json")
    k.b_2<r> addContacts(@k.s.b_2("contacts") String error);

}
