/*
 * Backs a sticky-header list of images sorted by name, ignoring case. Sections and header ids come
 * from the upper-cased first letter of each name and are built once in the constructor from the
 * sorted list. getView loads each thumbnail with Picasso and sets the name. A long press stores
 * the item on the MultiScreenController singleton and starts a drag from the thumbnail panel. A
 * tap opens MediaDetail, gated by the controller's hasBeenClicked flag.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.MediaDetail;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;
import com.samsung.multiscreen.views.fragments.TutorialFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ImageListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

	private LayoutInflater mInflater;
	/**
	 * The constructor sorts this list in place, so the caller's list is reordered too.
	 */
	public List<Media> data;
	Context ctx;
	SparseArray<Bitmap> thumbs;
	Map<Integer,Media> albums;
	
    /**
     * Ascending start positions in data, one per first-letter section, parallel to
     * mSectionLetters.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    
    public static int IMAGE_WIDTH_IN_DP  = 53;
    int w 	=  0;
	
	public ImageListAdapter(List<Media> data,Context context){
		this.data = data;
		
		// Sorts the caller's list in place with a case-insensitive order. A null name throws. This
		// must run before the sections are built.
		Collections.sort(this.data, new Comparator<Media>() {
	        public int compare(Media lhs, Media rhs) {return lhs.name.compareToIgnoreCase(rhs.name);}
	    });
		
		ctx = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbs = new SparseArray<Bitmap>();
		
		Resources r = context.getResources();
		w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());
		
		   mSectionIndices = getSectionIndices();
	       mSectionLetters = getSectionLetters ();
	}
	
	public void setDatasource(List<Media> data) {
		this.data = data;
	}
	
	 /**
	  * Returns the start of each run of names with the same upper-cased first letter. For example,
	  * "cat", "Cow", "dog" give [0, 2]. A null or empty list gives an empty array, and an empty
	  * name throws.
	  */
	 private int[] getSectionIndices(){
	        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

	        int i;
	        if(data != null && data.size()>0){
	        Media firstItem = data.get(0);
	        char lastFirstChar = Character.toUpperCase(firstItem.name.charAt(0));
	        sectionIndices.add(0);

	        for(i=1; i< data.size(); i++){
	        	Media model = data.get(i);
	            if(Character.toUpperCase(model.name.charAt(0)) != lastFirstChar){
	                lastFirstChar = Character.toUpperCase(model.name.charAt(0));
	                sectionIndices.add(i);
	            }
	        }
	        }
	        int[] sections = new int[sectionIndices.size()];
	        for(i=0; i<sectionIndices.size(); i++){
	            sections[i] = sectionIndices.get(i);
	        }
	        return sections;
	    }


	 /**
	  * Takes the letter of the name at each section start. For example, [0, 2] over "cat", "Cow",
	  * "dog" gives ['C', 'D'].
	  */
	 private Character[] getSectionLetters (){
	        Character[] letters = new Character[ mSectionIndices.length];
	        for(int i=0; i< mSectionIndices.length; i++){
	        	Media model = data.get( mSectionIndices[i]);
	            letters[i] = Character.toUpperCase(model.name.charAt(0));
	        }
	        return letters;
	 }
	 

	 

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow list order.
		return position;
	}
	   @Override
       public View getView(final int position, View view, ViewGroup parent) {
           final Media model = data.get(position);
           
           if (view == null) {
               view = mInflater.inflate(R.layout.image_list_item_multiscreen, null);
           }
           
           final ImageView thumb	=	(ImageView) view.findViewById(R.id.image_thumb_multiscreen);
           final TextView nameText = (TextView) view.findViewById(R.id.image_name_multiscreen);
           
           // Picasso shows the photo placeholder, decodes the file off the main thread, resizes it
           // to 120 by 120 pixels and center-crops it to fill. Loading into the same ImageView
           // replaces a recycled row's earlier request.
           Picasso.with(ctx).load(new File(model.path)).placeholder(R.drawable.thumbnail_ico_photo).resize(120, 120).centerCrop().into(thumb);
           
           final View drop = view.findViewById(R.id.image_thumb_panel_multiscreen);

   		view.setOnLongClickListener(new View.OnLongClickListener() {
			         		
			         		public boolean onLongClick(View v) {
			         			// For images the item's own file is its thumbnail. The tutorial
			         			// call below requires the context to implement
			         			// TutorialFragment.DrawTutorial.
			         			model.thumb = model.path;
			         			model.type = Constants._MEDIA_TYPE_IMAGE;
			         			(( TutorialFragment.DrawTutorial) ctx).showTutorial(model);
			         			
			         			QueueItem draggedMedia = new QueueItem(model);
			         			draggedMedia.type = Constants._MEDIA_TYPE_IMAGE;
			         			// The whole item is kept on the controller singleton because the
			         			// clip carries only strings.
			         			MultiScreenController.getInstance().draggedMedia = draggedMedia;

			         			 // The clip items are, in order: id, panel x, panel y, file path,
			         			 // the same layout the audio list uses.
			         			 ClipData clip = ClipData.newPlainText("id", model.id +"");
		                    	 clip.addItem(new ClipData.Item( drop.getX() + ""));
		                    	 clip.addItem(new ClipData.Item( drop.getY() + ""));
		                    	 clip.addItem(new ClipData.Item( model.path));
		                    	 CustomShadowBuilder shadow = new CustomShadowBuilder(drop);
		                    	 drop.startDrag( clip,   shadow, drop, 0);
		                    	
			                   	 // Returning true consumes the long press.
			                   	 return true;
			         		}
		});
   		
           nameText.setText(model.name);
           
           
   

        
               
           
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   // Only the first tap passes while the controller flag is false, and the flag is
            	   // set right after MediaDetail is launched.
            	   if(!MultiScreenController.getInstance().hasBeenClicked){
            		   gotoDetail(model,position);
            		   MultiScreenController.getInstance().hasBeenClicked = true;
            	   }
               }
           });


           return view;
       }
	   
	   private void gotoDetail(Media model, int position) {
			Intent service = new Intent(ctx, MediaDetail.class);
			service.putExtra("id", model.id);
			service.putExtra("index", position);
			// Sends the item id, its position in the name-sorted list, and orderBy "title".
			service.putExtra("orderBy", "title");
			ctx.startActivity(service);
		}
	   
	   @Override
		public int getPositionForSection(int section) {
			  // Clamps out-of-range sections. For example, with 4 sections, section 9 returns the
			  // start of section 3 and -2 returns the start of section 0.
			  if (section >=  mSectionIndices.length) {
			        section =  mSectionIndices.length - 1;
			    } else if (section < 0) {
			        section = 0;
			    }
			    return  mSectionIndices[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			  // Returns the last section whose start is at or before the position. For example,
			  // with indices [0, 2], position 1 gives 0 and position 4 gives 1.
			  for (int i = 0; i <  mSectionIndices.length; i++) {
			        if (position <  mSectionIndices[i]) {
			            return i - 1;
			        }
			    }
			    return  mSectionIndices.length - 1;
		}

		@Override
		public Object[] getSections() {
			 return  mSectionLetters;
		}
		
		@Override
	  	  public View getHeaderView(int position, View view, ViewGroup parent) {
	   		  
	  		final Media model = data.get(position);
	  		
	  	      if (view == null) {
	  	          // Reuses the audio list's header layout and text view.
	  	          view = mInflater.inflate(R.layout.audio_list_header_multiscreen, null);
	  	      }

	  	      TextView letter = (TextView) view.findViewById(R.id.audio_header_text_multiscreen);
	  	      //set text  
	  	      if(model.name!=null && model.name.length()>0){
	  	    	  letter.setText(Character.toUpperCase(model.name.subSequence(0, 1).charAt(0)) + "");
	  	      }else{
	  	    	  letter.setText("");
	  	      }

	  	      return view;
	  	  }

	  	  @Override
	  	  public long getHeaderId(int position) {
	  		final Media model = data.get(position);
	  	    // The header id is the character code of the upper-cased first letter. For example,
	  	    // "cat" and "Cow" both give 67, which keeps the headers in step with the sections.
	  	    return Character.toUpperCase(model.name.subSequence(0, 1).charAt(0));
	  	  }

}
