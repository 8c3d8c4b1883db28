/*
 * Configuration dialog of the purchase-order parameters: the parameters, their auxiliary values, the
 * access control of purchase orders and the payables parameters it reads.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.ParametroOrdemCompraAux;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.framework.facade.acesso.ControleAcessoOrdemCompraFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.acesso.ControleAcessoOrdemCompraHelper;

public interface ParametroOrdemCompraConfigurationBean extends DialogoBean {

	Boolean getOperacaoDocPagarNuncaUsaContaCaixa();

	Boolean getPedeConfirmacaoContaCaixaEmBranco();

	ParametroOrdemCompra getParamOC();

	void setParamOC(ParametroOrdemCompra paramOC);

	ParametroOrdemCompraAux getParamOCAux();

	void setParamOCAux(ParametroOrdemCompraAux paramOCAux);

	ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraHelper();

	void setControleAcessoOrdemCompraHelper(ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra> controleAcessoOrdemCompraHelper);

	ControleAcessoOrdemCompraFacade<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraFacade();

	void setControleAcessoOrdemCompraFacade(ControleAcessoOrdemCompraFacade<ControleAcessoOrdemCompra> controleAcessoOrdemCompraFacade);

	ParametroContasPagar getParametroContasPagar();

	void setParametroContasPagar(ParametroContasPagar parametroContasPagar);
}
