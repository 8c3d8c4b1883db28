/*
 * One of the items a client buys most, by id, with its place in the ranking (1 for the most
 * bought).
 */
package com.ats.mobile.model.sync.entity.pessoa;

import java.io.Serializable;

public class ClienteHistoricoTopItem implements Serializable {

	private static final long serialVersionUID = 3829470172615542315L;

	private Long item;
	private int ranking;

	public ClienteHistoricoTopItem() {
	}

	public ClienteHistoricoTopItem(Long item, int ranking) {
		this.item = item;
		this.ranking = ranking;
	}

	public Long getItem() {
		return item;
	}

	public void setItem(Long item) {
		this.item = item;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
