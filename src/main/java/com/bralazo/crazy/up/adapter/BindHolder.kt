package com.bralazo.crazy.up.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A view holder that keeps its row's binding. */
class BindHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
