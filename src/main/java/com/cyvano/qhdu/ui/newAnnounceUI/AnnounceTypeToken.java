/*
 * Holds the generic type List<NewAnnounceBean> for Gson list parsing.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import com.google.gson.reflect.TypeToken;
import com.cyvano.qhdu.beans.NewAnnounceBean;

import java.util.List;

class AnnounceTypeToken extends TypeToken<List<NewAnnounceBean>> {
}
