/*
 * Common part of the tax components of a fiscal-document item: the base as a percentage of the
 * item value, the base value, the rate and the tax value, as in every tax (basico Imposto). Each
 * tax (ICMS, IPI, PIS, COFINS, ST, ISS, FCP...) extends it as an embeddable, and the owning entity
 * renames the columns through attribute overrides, so several taxes share one row.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.imposto.Imposto;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ImpostoItemNota extends Imposto {

	private static final long serialVersionUID = -307788038952627696L;
}
