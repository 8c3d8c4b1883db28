/*
 * Contract for boleto emission in the view: set the modality and documents, generate the boletos,
 * check that they are ready, then display them.
 */
package com.ats.cobrancaeletronica.view.helper;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.util.List;

public interface EmissaoBoletoHelper {	

	public ParametroCobranca getModalidade();
	
	public void setModalidade(ParametroCobranca modalidade);
	
	public void setDocumentos(List<DocumentoReceber> documentos);
	
	public String gerarBoletos();
	
	public String exibirBoleto();
	
	public boolean isBoletoProntoExibicao();
}
