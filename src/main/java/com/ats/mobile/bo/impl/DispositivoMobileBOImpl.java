/*
 * Business rules for mobile device records, built on GenericBO with Long ids.
 * inicializaParaExibicao fills display defaults (active flag, a new six-character token, a default
 * filial list), preparaGravacao stamps the registration date before the generic save, and valida
 * checks token, apelido and filiais before the generic validation. Lookups by token or device id
 * go through the DAO taken from getDao, and AcessoService must be injected before a pojo without
 * filiais is initialized.
 */
package com.ats.mobile.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.mobile.bo.DispositivoMobileBO;
import com.ats.mobile.dao.DispositivoMobileDAO;
import com.ats.mobile.model.pojo.DispositivoMobile;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

public class DispositivoMobileBOImpl<Pojo extends DispositivoMobile> extends GenericBO<Pojo, Long>
    implements DispositivoMobileBO<Pojo> {

	private static final long serialVersionUID = 2788715038769988374L;

	private AcessoService<Permissao> acessoService;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo != null) {

			if (pojo.getAtivo() == null) {
				pojo.setAtivo(true);
			}

			if (NullUtil.isEmpty(pojo.getToken())) {
				pojo.setToken(novoToken());
			}

			if (pojo.getFiliais() == null) {
				// With no list, the only filial is the one from getAcessoService, which throws
				// ConfigurationException when the service was never set; an existing list is
				// replaced by a new ArrayList holding the same elements.
				pojo.setFiliais(CollectionUtil.listOf(new Filial[] { getAcessoService().getFilial() }));
			} else {
				pojo.setFiliais(new ArrayList<>(pojo.getFiliais()));
			}
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Only set when empty, so saving again keeps the first registration date.
		if (pojo.getDataRegistro() == null) {
			pojo.setDataRegistro(new Date());
		}
		super.preparaGravacao(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {

		// falso fails when its condition is true, so a null or empty filial list is rejected here.
		new ValidationDSL()
			.naoVazio("Token", pojo.getToken())
		    .naoVazio("Apelido", pojo.getApelido())
		    .falso("Informe ao menos uma filial para esse dispositivo.", NullUtil.isEmpty(pojo.getFiliais()))
		    .valida();

		return super.valida(pojo);
	}

	@Override
	public Pojo registrarNovamente(Pojo pojo) {

		// The argument is detached and swapped for the instance returned by busca; deviceId and
		// nome are cleared on that instance, which is the one saved and returned.
		desanexa(pojo);
		pojo = busca(pojo);

		pojo.setDeviceId(null);
		pojo.setNome(null);

		altera(pojo);

		return pojo;
	}

	@Override
	public Pojo buscaPeloToken(String token) {
		// Null or empty input returns null without touching the DAO; dispositivoAutorizado below
		// returns false in the same case.
		if (!NullUtil.isEmpty(token)) {
			return getDispositivoMobileDAO().buscaPeloToken(token);
		}
		return null;
	}

	@Override
	public Pojo buscaPeloDeviceId(String device) {
		if (!NullUtil.isEmpty(device)) {
			return getDispositivoMobileDAO().buscaPeloDeviceId(device);
		}
		return null;
	}

	@Override
	public boolean dispositivoAutorizado(String device) {
		if (!NullUtil.isEmpty(device)) {
			return getDispositivoMobileDAO().dispositivoAutorizado(device);
		}
		return false;
	}

	private String novoToken() {
		StringBuilder value = new StringBuilder();
		// SHA-1 hex of the current date-time text plus a SecureRandom long, cut to its first six
		// hex digits and uppercased, e.g. a digest starting "3fa9c1" gives "3FA9C1".
		value.append(DateUtil.dataHoraParaString(new Date()));
		value.append(new SecureRandom().nextLong());
		String token = DigestUtils.shaHex(value.toString());
		return token.substring(0, 6).toUpperCase();
	}

	/**
	 * Retorna o dao de dispositivo mobile.
	 *
	 * @return DispositivoMobileDAO<Pojo>
	 */
	private DispositivoMobileDAO<Pojo> getDispositivoMobileDAO() {
		return (DispositivoMobileDAO<Pojo>) getDao();
	}

	/**
	 * Getter de acessoService.
	 * 
	 * @return AcessoService<Permissao>
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException when no service was injected through the setter.
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	/**
	 * Setter de acessoService.
	 * 
	 * @param acessoService
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
