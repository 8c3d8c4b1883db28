/*
 * Answers two view queries for the logged-in branch: the NFS-e fiscal portal address and whether
 * NF-e is used. The portal address is looked up from the branch city's IBGE code through
 * MunicipioNfse and is blanked when the branch does not use NFS-e.
 */
package com.ats.jnfe.view.helper.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.jnfe.view.helper.FilaNotaHelper;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;

public class FilaNotaHelperImpl implements FilaNotaHelper {

	private AcessoService<Permissao> acessoService;

	private ParametroNFSe parametroNFSe;

	private ParametroNFe parametroNFe;

	@Override
	public String buscaPortalFiscalNFSe() {

		// Example: a branch with no address or no city leaves municipio null and returns ""; a
		// mapped city yields its portalFiscal.endereco property, which is still cleared if the
		// NFS-e parameter is off for the branch.
		String retorno = "";
		MunicipioNfse municipio = null;
		if (!PersistentUtil.isNull(getAcessoService().getFilial().getEndereco()) && !PersistentUtil.isNull(getAcessoService().getFilial().getEndereco().getCidade())) {

			// The city is deproxied before its IBGE code is read.
			municipio = MunicipioNfse.peloCodigoIbge(PersistentUtil.deproxy(getAcessoService().getFilial().getEndereco().getCidade(), Cidade.class).getCodigoIBGE());
		}

		retorno = municipio != null ? municipio.propriedade("portalFiscal.endereco") : "";

		// The NFS-e parameter is consulted only when an address was found.
		if (!retorno.isEmpty() && !getParametroNFSe().getUtilizaNFSe(getAcessoService().getFilial())) {
			retorno = "";
		}

		return retorno;
	}

	@Override
	public Boolean buscaPortalFiscalNFe() {
		return getParametroNFe().getUtilizaNFe(getAcessoService().getFilial());
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso service não informado");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Parâmetro NFS-e não informado.");
		}
		return parametroNFSe;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Parâmetro NF-e não informado");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

}
