/*
 * Answer of the city to the sending of a lot of RPS (NFS-e).
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlRetornoEnvioLoteRPS extends XmlPadraoNFe {

	private static final long serialVersionUID = 380683094818496158L;
}
