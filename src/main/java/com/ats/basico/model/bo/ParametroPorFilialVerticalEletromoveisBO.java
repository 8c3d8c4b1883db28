/*
 * Business object for the per-branch settings of the furniture and appliances vertical.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface ParametroPorFilialVerticalEletromoveisBO<Pojo extends ParametroPorFilialVerticalEletromoveis> extends BO<Pojo> {

	Boolean isUsuarioPodeEmitirNotaExpedicaoRetirada(Usuario usuario, Filial filial);

	Boolean usaConferenciaCegaMontagemCarga(Filial filial);

	/** O despacho de mercadorias usa conferência cega. */
	Boolean usaConferenciaCegaDespacho(Filial filial);

	/** A recepção de mercadorias usa conferência cega. */
	Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial);

	/** A conferência cega do despacho mostra as divergências encontradas. */
	Boolean exibeDivergenciaConferenciaCega(Filial filial);

	/** A conferência cega da recepção de mercadorias mostra as divergências encontradas. */
	Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial);

	/** A conferência cega da montagem de carga mostra as divergências encontradas. */
	Boolean exibeDivergenciaConferenciaCegaMontagemCarga(Filial filial);

}
