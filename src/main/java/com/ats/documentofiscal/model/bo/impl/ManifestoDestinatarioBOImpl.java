/*
 * Business rules of the addressee manifest events of NF-e: the generic persistence of the event.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.model.bo.impl.GenericBO;

public class ManifestoDestinatarioBOImpl<Pojo extends ManifestoDestinatario> extends GenericBO<Pojo, Long> implements ManifestoDestinatarioBO<Pojo> {

	private static final long serialVersionUID = 8876024515702613301L;
}
