/*
 * Keeps objects in memory under sequential ids for a limited time (30 minutes after the last
 * access by default), so background downloads and their status can be fetched by later requests.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.TempObjectService;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class TempObjectServiceImpl<Requisicao, Resposta> implements TempObjectService<Requisicao, Resposta>, Serializable {

	private static final long serialVersionUID = 2232007081744045547L;

	private final AtomicLong proximoId = new AtomicLong(1);

	private transient Cache<Long, Requisicao> objetos;

	/** Minutos que um objeto fica disponível depois do último acesso. */
	private int minutosExpiracao = 30;

	private synchronized Cache<Long, Requisicao> getObjetos() {
		if (objetos == null) {
			objetos = CacheBuilder.newBuilder().expireAfterAccess(minutosExpiracao, TimeUnit.MINUTES).build();
		}
		return objetos;
	}

	@Override
	public long registraRequisicao(Requisicao requisicao) {
		long id = proximoId.getAndIncrement();
		getObjetos().put(id, requisicao);
		return id;
	}

	@Override
	public Requisicao getRequisicao(long id) {
		return getObjetos().getIfPresent(id);
	}

	public int getMinutosExpiracao() {
		return minutosExpiracao;
	}

	public void setMinutosExpiracao(int minutosExpiracao) {
		this.minutosExpiracao = minutosExpiracao;
	}

}
