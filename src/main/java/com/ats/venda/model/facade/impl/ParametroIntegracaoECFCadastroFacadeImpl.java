/*
 * Maintenance of the ECF integration parameters, one record per point of sale (filial and PDV
 * number). When a point of sale sends its parameters the record is created or saved again, so its
 * version tells when it was last sent; the points of a filial differ when their records were not
 * all sent at the same time.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParametroIntegracaoECFCadastroFacadeImpl<Pojo extends ParametroIntegracaoECF> extends GenericCadastroFacade<Pojo>
		implements ParametroIntegracaoECFCadastroFacade<Pojo> {

	private static final long serialVersionUID = -3049862750183406125L;

	@SuppressWarnings("unchecked")
	@Override
	public void atualizaParametrosECF(ParametroIntegracaoECFDelphi dados, Filial filial) {
		Pojo parametro = busca(filial, dados.getNumeroPDV());
		try {
			if (parametro == null) {
				parametro = (Pojo) new ParametroIntegracaoECF();
				parametro.setFilial(filial);
				parametro.setNumeroPdv(dados.getNumeroPDV());
				getBo().inclui(parametro);
			} else {
				parametro.setVersion(new Date());
				getBo().altera(parametro);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Boolean existeConfiguracaoDiferente(Filial filial) {
		Date referencia = null;
		for (Pojo parametro : daFilial(filial)) {
			Date versao = parametro.getVersion() == null ? null : DateUtil.somenteDataHoraMinuto(parametro.getVersion());
			if (referencia == null) {
				referencia = versao;
			} else if (versao == null || !referencia.equals(versao)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv) {
		Pojo parametro = busca(filial, numeroPdv);
		return parametro == null ? null : parametro.getVersion();
	}

	private Pojo busca(Filial filial, String numeroPdv) {
		for (Pojo parametro : daFilial(filial)) {
			if (NullUtil.stringNotNull(numeroPdv).trim().equals(NullUtil.stringNotNull(parametro.getNumeroPdv()).trim())) {
				return parametro;
			}
		}
		return null;
	}

	private List<Pojo> daFilial(Filial filial) {
		List<Pojo> parametros = new ArrayList<Pojo>();
		for (Pojo parametro : NullUtil.collectionNotNull(getBo().buscaTodos())) {
			if (filial != null && filial.equals(parametro.getFilial())) {
				parametros.add(parametro);
			}
		}
		return parametros;
	}

}
