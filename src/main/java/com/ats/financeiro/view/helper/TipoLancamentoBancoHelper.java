package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Helper para a forma de {@link com.ats.financeiro.model.pojo.TipoLancamentoBanco}.
 *
 * @param <Bean> Classe do Bean.
 * @param <Pojo> Classe da POJO.
 */
public interface TipoLancamentoBancoHelper<Bean extends DialogoManutencaoBean, Pojo extends TipoLancamentoBanco>
        extends FormHelper<Bean, Pojo> {}
