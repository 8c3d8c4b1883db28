/*
 * Guava Function that turns each receivable document of the boleto and remittance searches into
 * the EmissaoBoleto row those screens tick. The document's branch and person are loaded, the
 * person as its own class (the screens read a client's billing address and city), so the rows can
 * be read after the query's session is gone. A row that is already an EmissaoBoleto is returned
 * as it is.
 */
package com.ats.cobrancaeletronica.view.helper.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class EmissaoBoletoInitializer implements Function<Object, EmissaoBoleto> {

	@Override
	public EmissaoBoleto apply(Object linha) {
		if (linha instanceof EmissaoBoleto) {
			return (EmissaoBoleto) linha;
		}
		DocumentoReceber documento = (DocumentoReceber) linha;
		Pessoa pessoa = PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		if (pessoa instanceof Cliente && ((Cliente) pessoa).getEnderecoCobranca() != null) {
			PersistentUtil.inicializa(((Cliente) pessoa).getEnderecoCobranca().getCidade());
		}
		documento.setPessoa(pessoa);
		PersistentUtil.inicializa(documento.getFilial());
		return new EmissaoBoleto(documento);
	}

}
