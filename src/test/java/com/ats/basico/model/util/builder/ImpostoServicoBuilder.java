/*
 * Fluent builder of test service tax profiles, with the withheld IRRF and CSLL rates.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.framework.model.util.builder.PersistentBuilder;

/**
 * Has no preenchido of its own, so impostoServicoPreenchido applies only the inherited defaults.
 * The withheld rates are set only by aliquotaIrrf and aliquotaCsll.
 */
public class ImpostoServicoBuilder<T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> extends PersistentBuilder<T, B> {

	protected ImpostoServicoBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> B novoImpostoServico(final Class<T> classe) {
		return (B) new ImpostoServicoBuilder<T, B>(classe);
	}

	public static <T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> B impostoServicoPreenchido(final Class<T> classe) {
		return ImpostoServicoBuilder.<T, B> novoImpostoServico(classe).preenchido();
	}

	/**
	 * Stores the rate exactly as given, with no rounding or range check. Calling it again replaces
	 * the previous rate.
	 */
	public B aliquotaIrrf(final double aliquota) {
		getPojo().setAliquotaIrrf(aliquota);
		return getThis();
	}

	/**
	 * Same as aliquotaIrrf, for the CSLL rate.
	 */
	public B aliquotaCsll(final double aliquota) {
		getPojo().setAliquotaCsll(aliquota);
		return getThis();
	}

}
