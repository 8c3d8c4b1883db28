/*
 * XML exchanged with the Migrate integration for an NFS-e.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlMigrateConteudo extends XmlPadraoNFe {

	private static final long serialVersionUID = 39355108222555179L;
}
