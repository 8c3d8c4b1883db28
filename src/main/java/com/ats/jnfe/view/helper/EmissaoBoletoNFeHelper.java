/*
 * Contract for the NF-e boleto emission helper, extending EmissaoBoletoHelper with confirmation
 * messages, pending and confirmed ConfirmacoesBoletoNFe, modality permission, the output document
 * id and an initialization step.
 */
package com.ats.jnfe.view.helper;

import com.ats.cobrancaeletronica.view.helper.EmissaoBoletoHelper;
import com.ats.documentofiscal.model.pojo.auxiliar.ConfirmacoesBoletoNFe;

import java.util.Map;

public interface EmissaoBoletoNFeHelper extends EmissaoBoletoHelper {

	public Map<String, String> getMensagensConfirmacao();
		
	public ConfirmacoesBoletoNFe getPendencias();

	public ConfirmacoesBoletoNFe getConfirmacoes();
	
	public boolean isPermiteInformarModalidade();
	
	public void setDocumentoSaidaId(long documentoSaidaId);
	
	public void inicializa();
	
}
