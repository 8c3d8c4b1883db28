/*
 * Presents a person (usually the logged branch) as the sender of an e-mail: the sender address is
 * the person's e-mail.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.Wrapper;

public class PessoaMailDecorator implements Wrapper<Pessoa>, Remetente {

	private Pessoa target;

	public PessoaMailDecorator(Pessoa pessoa) {
		this.target = pessoa;
	}

	@Override
	public String getEmailRemetente() {
		return target == null ? null : target.getEmail();
	}

	@Override
	public Pessoa getTarget() {
		return target;
	}

	@Override
	public void setTarget(Pessoa target) {
		this.target = target;
	}
}
