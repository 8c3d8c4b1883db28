/*
 * Business rules of the addressee manifest events of NF-e.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.model.bo.BO;

public interface ManifestoDestinatarioBO<Pojo extends ManifestoDestinatario> extends BO<Pojo> {
}
