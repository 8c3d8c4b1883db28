/*
 * Fluent builder of test product tax profiles: preenchido gives a description and an empty list
 * of ICMS entries; aliquotaIcms adds the entry of a pair of states with the rate as a percentage
 * of scale 2.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ImpostoProdutoBuilder<T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> extends PersistentBuilder<T, B> {

	protected ImpostoProdutoBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> B novoImpostoProduto(final Class<T> classe) {
		return (B) new ImpostoProdutoBuilder<T, B>(classe);
	}

	public static <T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> B impostoProdutoPreenchido(final Class<T> classe) {
		return ImpostoProdutoBuilder.<T, B> novoImpostoProduto(classe).preenchido();
	}

	@Override
	public B preenchido() {
		super.preenchido();
		getPojo().setDescricao("PERFIL " + getPojo().getId());
		getPojo().setValoresICMS(new ArrayList<IcmsGeral>());
		return getThis();
	}

	public B aliquotaIcms(final Estado origem, final Estado destino, final double aliquota) {
		IcmsGeral icms = new IcmsGeral();
		icms.setImpostoProduto(getPojo());
		icms.setOrigem(origem);
		icms.setDestino(destino);
		icms.setAliquota(BigDecimalUtil.percent(aliquota));
		icms.setBase(new BigDecimal("100.00"));
		getPojo().getValoresICMS().add(icms);
		return getThis();
	}

}
